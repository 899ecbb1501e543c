/*
 * Gson model pairing a name and url with a detailedInfo text.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class MainBody(
    @SerializedName("name")
    var name: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("detailedInfo")
    var detailedInfo: String
)
