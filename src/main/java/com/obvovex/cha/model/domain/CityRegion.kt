/*
 * Holds the same seven JSON-bound fields as CityData, with cityList carrying nested City entries.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality and copy() cover every field, including the whole cityList.
 */
data class CityRegion(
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
    @SerializedName("cityList")
    var cityList: List<City>,
    @SerializedName("id")
    var id: Int
)
