/*
 * Holds a name, url and detailed info, filled by Gson from the matching JSON keys.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class Param(
    @SerializedName("name")
    var name: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("detailedInfo")
    var detailedInfo: String
)
