/*
 * Describes one product decoded by Gson, with its name, image, unit, prices, type name, url,
 * status text and string id.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Because price is an Int while memberPrice is a Double, Gson rejects a fractional price value.
 */
data class RushProData(
    @SerializedName("productName")
    var productName: String,
    @SerializedName("productImage")
    var productImage: String,
    @SerializedName("unit")
    var unit: String,
    @SerializedName("price")
    var price: Int,
    @SerializedName("memberPrice")
    var memberPrice: Double,
    @SerializedName("productTypeName")
    var productTypeName: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("qgStatusStr")
    var qgStatusStr: String,
    @SerializedName("id")
    var id: String
)
