/*
 * Holds one order record read from JSON by Gson: identifiers, type, member, creation time kept as
 * a String, money amounts, status codes, integral and audit fields, and the list of Goods in the
 * order. Each property is a mutable var whose SerializedName key matches its Kotlin name.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Money, integral, balance and reliefAmount are Double, while status, both audit and
 * return-integral fields and orderType are Int, so the matching JSON values must parse into those
 * types.
 */
data class NextOrderData(
    @SerializedName("orderId")
    var orderId: String,
    @SerializedName("orderNum")
    var orderNum: String,
    @SerializedName("orderType")
    var orderType: Int,
    @SerializedName("orderTypeName")
    var orderTypeName: String,
    @SerializedName("memberId")
    var memberId: String,
    @SerializedName("memberName")
    var memberName: String,
    @SerializedName("creationTime")
    var creationTime: String,
    @SerializedName("totalAmount")
    var totalAmount: Double,
    @SerializedName("payAmount")
    var payAmount: Double,
    @SerializedName("status")
    var status: Int,
    @SerializedName("integral")
    var integral: Double,
    @SerializedName("balance")
    var balance: Double,
    @SerializedName("reliefAmount")
    var reliefAmount: Double,
    @SerializedName("parentReturnIntegral")
    var parentReturnIntegral: Int,
    @SerializedName("returnIntegral")
    var returnIntegral: Int,
    @SerializedName("parentAuditStatus")
    var parentAuditStatus: Int,
    @SerializedName("statusStr")
    var statusStr: String,
    @SerializedName("parentAuditContent")
    var parentAuditContent: String,
    @SerializedName("listGoods")
    var listGoods: List<Goods>
)
