/*
 * Holds one shopping-cart entry decoded by Gson: product details, count, price and member price,
 * quota with its flag, shop type and id.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * isCheck has no SerializedName, so Gson maps it by its field name; its true default applies only
 * when the constructor runs.
 */
data class SPshopCart(
    @SerializedName("shopType")
    var shopType: Int,
    @SerializedName("count")
    var count: Int,
    @SerializedName("productImg")
    var productImg: String,
    @SerializedName("productName")
    var productName: String,
    @SerializedName("price")
    var price: Double,
    @SerializedName("memberPrice")
    var memberPrice: Double,
    @SerializedName("unit")
    var unit: String,
    @SerializedName("quota")
    var quota: Int,
    @SerializedName("isQuota")
    var isQuota: Boolean,
    @SerializedName("id")
    var id: Int,
    var isCheck:Boolean = true
)
