/*
 * Holds one member entry read from JSON by Gson, with its integral and order figures.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * All five properties are Strings, so even the integral and order totals arrive as text.
 */
data class NextVipData(
    @SerializedName("lowerMemberId")
    var lowerMemberId: String,
    @SerializedName("memberName")
    var memberName: String,
    @SerializedName("getIntegral")
    var getIntegral: String,
    @SerializedName("contributeIntegral")
    var contributeIntegral: String,
    @SerializedName("orederTotal")
    var orederTotal: String
)
