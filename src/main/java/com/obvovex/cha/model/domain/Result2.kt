/*
 * Pairs a name with a list of Item4 values, filled by Gson.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class Result2(
    @SerializedName("name")
    var name: String,
    @SerializedName("list")
    var list: List<Item4>
)
