/*
 * Holds one order record whose property names match the JSON keys given in the SerializedName
 * annotations, so Gson can read and write it. Amounts, statuses, audit results, buyer contact
 * details and the list of released products all sit on one flat object, and any code may change
 * them since every property is a var.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Gson fills properties declared as Any with whatever the JSON token holds: a String, a Double, a
 * map, a list or null. Callers must therefore check the runtime type before using them.
 */
data class OrderData(
    @SerializedName("orderNum")
    var orderNum: String,
    @SerializedName("tradeNum")
    var tradeNum: Any,
    @SerializedName("orderType")
    var orderType: Int,
    @SerializedName("orderTypeStr")
    var orderTypeStr: String,
    @SerializedName("payTime")
    var payTime: Any,
    @SerializedName("payType")
    var payType: Int,
    @SerializedName("totalAmount")
    var totalAmount: Double,
    @SerializedName("payAmount")
    var payAmount: Double,
    @SerializedName("integral")
    var integral: Double,
    @SerializedName("balance")
    var balance: String,
    @SerializedName("reliefAmount")
    var reliefAmount: Double,
    @SerializedName("parentReturnIntegral")
    var parentReturnIntegral: Double,
    @SerializedName("returnIntegral")
    var returnIntegral: Double,
    @SerializedName("auditStatus")
    var auditStatus: Int,
    @SerializedName("parentAuditStatus")
    var parentAuditStatus: Int,
    @SerializedName("auditContent")
    var auditContent: Any,
    @SerializedName("parentAuditContent")
    var parentAuditContent: Any,
    @SerializedName("priority")
    var priority: Int,
    @SerializedName("status")
    var status: Int,
    @SerializedName("creationTime")
    var creationTime: String,
    @SerializedName("statusStr")
    var statusStr: String,
    @SerializedName("productReleaseList")
    var productReleaseList: List<ProductRelease>,
    @SerializedName("consignee")
    var consignee: Any,
    @SerializedName("phone")
    var phone: Any,
    @SerializedName("address")
    var address: Any,
    @SerializedName("payTimeEnd")
    var payTimeEnd: String,
    @SerializedName("id")
    var id: String
)
