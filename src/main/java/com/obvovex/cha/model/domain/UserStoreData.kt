/*
 * Same three Gson-mapped string fields as UserInfoData: name, url and detailedInfo.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class UserStoreData(
        @SerializedName("name")
        var name: String,
        @SerializedName("url")
        var url: String,
        @SerializedName("detailedInfo")
        var detailedInfo: String
)
