/*
 * Models one city parsed by Gson, with each field read from the JSON key named in its annotation.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Nests a list of Region entries, so each City carries its own regions.
 */
data class City(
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
    @SerializedName("regionList")
    var regionList: List<Region>,
    @SerializedName("id")
    var id: Int
)
