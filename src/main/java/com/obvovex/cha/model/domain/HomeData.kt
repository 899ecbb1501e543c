/*
 * Gson-mapped home section holding an id, a name, a title, an interval Boolean and its list of
 * Style entries.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class HomeData(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("interval")
    var interval: Boolean,
    @SerializedName("title")
    var title: String,
    @SerializedName("styleList")
    var styleList: List<Style>
)
