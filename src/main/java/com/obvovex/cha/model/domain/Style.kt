/*
 * Describes one item read from JSON through Gson, pairing display fields such as name, pic and url
 * with listing fields such as productName, price, count, unit and statusStr.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Every property is mutable, and releaseTime stays a raw String; price is a Double, so parsed
 * amounts carry binary floating-point rounding.
 */
data class Style(
    @SerializedName("id")
    var id:Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("pic")
    var pic: String,
    @SerializedName("adCount")
    var adCount: Int,
    @SerializedName("url")
    var url: String,
    @SerializedName("productName")
    var productName: String,
    @SerializedName("price")
    var price: Double,
    @SerializedName("count")
    var count: Int,
    @SerializedName("unit")
    var unit: String,
    @SerializedName("statusStr")
    var statusStr: String,
    @SerializedName("creatorUser")
    var creatorUser: String,
    @SerializedName("releaseTime")
    var releaseTime: String
)
