/*
 * Holds one shop's memberName, address, linkMan, mobile, location and numeric id, filled by Gson
 * from JSON keys that match each property name.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class ShopData(
    @SerializedName("memberName")
    var memberName: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("linkMan")
    var linkMan: String,
    @SerializedName("mobile")
    var mobile: String,
    @SerializedName("location")
    var location: String,
    @SerializedName("id")
    var id: Int
)
