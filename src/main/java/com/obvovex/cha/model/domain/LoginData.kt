/*
 * Gson model holding a guid, a member id and name, and an isSet flag.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("guid")
    var guid: String,
    @SerializedName("memberId")
    var memberId: String,
    @SerializedName("memberName")
    var memberName: String,
    @SerializedName("isSet")
    var isSet: Boolean
)
