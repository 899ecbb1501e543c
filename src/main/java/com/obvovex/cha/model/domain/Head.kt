/*
 * Gson-mapped account header that pairs balance, frozen amount and integral with contact, member
 * level, member name, portrait and level image fields.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Only infoCount is numeric; balance, frozenAmount and integral stay String, so any arithmetic on
 * them needs parsing first.
 */
data class Head(
    @SerializedName("balance")
    var balance: String,
    @SerializedName("frozenAmount")
    var frozenAmount: String,
    @SerializedName("integral")
    var integral: String,
    @SerializedName("linkMan")
    var linkMan: String,
    @SerializedName("levelImg")
    var levelImg: String,
    @SerializedName("memberLevel")
    var memberLevel: String,
    @SerializedName("memberName")
    var memberName: String,
    @SerializedName("headPortrait")
    var headPortrait: String,
    @SerializedName("infoCount")
    var infoCount: Int
)
