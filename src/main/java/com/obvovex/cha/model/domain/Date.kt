/*
 * Gson-mapped pair of a name and a list of string values.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class Date(
    @SerializedName("name")
    var name: String,
    @SerializedName("value")
    var value: List<String>
)
