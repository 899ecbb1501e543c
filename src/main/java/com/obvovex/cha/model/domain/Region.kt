/*
 * Carries one region record decoded by Gson, each mutable property bound to the JSON key named in
 * its SerializedName annotation.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class Region(
    @SerializedName("parentId")
    var parentId: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("layer")
    var layer: Int,
    @SerializedName("code")
    var code: String,
    @SerializedName("fullName")
    var fullName: String,
    @SerializedName("id")
    var id: Int
)
