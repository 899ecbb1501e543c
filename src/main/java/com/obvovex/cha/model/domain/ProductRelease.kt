/*
 * Maps one order-linked product record to and from JSON through Gson; amounts are doubles and
 * creation time stays a raw string.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a key absent from the JSON is not caught by the non-null
 * Kotlin types.
 */
data class ProductRelease(
    @SerializedName("orderId")
    var orderId: String,
    @SerializedName("productId")
    var productId: String,
    @SerializedName("productName")
    var productName: String,
    @SerializedName("productImage")
    var productImage: String,
    @SerializedName("releaseId")
    var releaseId: String,
    @SerializedName("count")
    var count: Int,
    @SerializedName("productPrice")
    var productPrice: Double,
    @SerializedName("price")
    var price: Double,
    @SerializedName("parentReturnIntegral")
    var parentReturnIntegral: Double,
    @SerializedName("returnIntegral")
    var returnIntegral: Double,
    @SerializedName("totalAmount")
    var totalAmount: Double,
    @SerializedName("creationTime")
    var creationTime: String,
    @SerializedName("id")
    var id: String
) {
}
