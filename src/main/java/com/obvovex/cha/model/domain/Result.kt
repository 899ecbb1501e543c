/*
 * Pairs a name with a list of DetailedInfo entries, filled from JSON by Gson.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("name")
    var name: String,
    @SerializedName("detailedInfo")
    var detailedInfo: List<DetailedInfo>
)
