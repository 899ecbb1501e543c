/*
 * Models one product entry parsed by Gson, pairing its name, image, unit and url with a member
 * price.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * id is a String here, unlike the Int ids of the city classes.
 */
data class CoinData(
    @SerializedName("productImage")
    var productImage: String,
    @SerializedName("productName")
    var productName: String,
    @SerializedName("unit")
    var unit: String,
    @SerializedName("memberPrice")
    var memberPrice: Double,
    @SerializedName("url")
    var url: String,
    @SerializedName("id")
    var id: String
)
