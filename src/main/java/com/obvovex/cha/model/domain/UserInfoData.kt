/*
 * Gson-mapped record of a name, a url and detailedInfo text, each keyed by the same JSON name.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class UserInfoData(
        @SerializedName("name")
        var name: String,
        @SerializedName("url")
        var url: String,
        @SerializedName("detailedInfo")
        var detailedInfo: String
)
