/*
 * Carries one member's account balances and profile details read from JSON by Gson, with each
 * @SerializedName key matching its property name.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * balance, frozenAmount and integral arrive as strings, so callers must parse them before doing
 * arithmetic. Properties typed Any take whatever Gson builds from the JSON value: a Double for
 * numbers, a String for text, or a map for objects.
 */
data class UserInfo(
    @SerializedName("balance")
    var balance: String,
    @SerializedName("frozenAmount")
    var frozenAmount: String,
    @SerializedName("integral")
    var integral: String,
    @SerializedName("linkMan")
    var linkMan: String,
    @SerializedName("memberLevel")
    var memberLevel: Int,
    @SerializedName("memberName")
    var memberName: String,
    @SerializedName("headPortrait")
    var headPortrait: String,
    @SerializedName("mobile")
    var mobile: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("memberCode")
    var memberCode: String,
    @SerializedName("age")
    var age: Any,
    @SerializedName("sex")
    var sex: Any,
    @SerializedName("userNumber")
    var userNumber: Any,
    @SerializedName("phone")
    var phone: Any,
    @SerializedName("email")
    var email: Any,
    @SerializedName("provider")
    var provider: String,
    @SerializedName("areaName")
    var areaName: String,
    @SerializedName("userName")
    var userName: String,
    @SerializedName("phoneNumber")
    var phoneNumber: Any
)
