/*
 * Gson model of a name and integer value, plus a checked flag.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class Item4(
    @SerializedName("name") var name: String,
    @SerializedName("value") var value: Int,
    var checked: Boolean
)
