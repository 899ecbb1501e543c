/*
 * Gson-mapped product line with its name, count, a Double price, and full and thumbnail image
 * URLs.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class Goods(
    @SerializedName("productName")
    var productName: String,
    @SerializedName("count")
    var count: Int,
    @SerializedName("productPrice")
    var productPrice: Double,
    @SerializedName("productImg")
    var productImg: String,
    @SerializedName("productThumImg")
    var productThumImg: String
)
