/*
 * Holds one favourited product record read from JSON by Gson, with each property bound through
 * @SerializedName to the JSON key of the same name.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Properties are non-null Kotlin types, but Gson fills them by reflection, so a key that is absent
 * or null in the JSON can still leave a property null at runtime.
 */
data class UserFavData(
    @SerializedName("memberId")
    var memberId: String,
    @SerializedName("productId")
    var productId: String,
    @SerializedName("productName")
    var productName: String,
    @SerializedName("productImg")
    var productImg: String,
    @SerializedName("price")
    var price: Double,
    @SerializedName("unit")
    var unit: String,
    @SerializedName("memberPrice")
    var memberPrice: Double,
    @SerializedName("creationTime")
    var creationTime: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("url")
    var url: String
)
