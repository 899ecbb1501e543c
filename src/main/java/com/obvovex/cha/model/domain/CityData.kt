/*
 * Models one Gson-parsed entry whose cityList nests City objects, which in turn nest their own
 * regions.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Declares exactly the same fields and JSON keys as CityRegion; only the class name differs.
 */
data class CityData(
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
