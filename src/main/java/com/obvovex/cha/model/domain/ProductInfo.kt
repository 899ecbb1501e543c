/*
 * Maps one product entry to and from JSON through Gson, with each property bound to its key by
 * annotation.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property keeps its JSON key unchanged.
 */
data class ProductInfo(

    @SerializedName("shopcartid")
    var shopcartid: Int,
    @SerializedName("productName")
    var productName: String,
    @SerializedName("productPrice")
    var productPrice: Double,
    @SerializedName("productCount")
    var productCount: Int,
    @SerializedName("unit")
    var unit: String,
    @SerializedName("productImgUrl")
    var productImgUrl: String,
    @SerializedName("quota")
    var quota: Int,
    @SerializedName("isQuota")
    var isQuota: Boolean) {
}
