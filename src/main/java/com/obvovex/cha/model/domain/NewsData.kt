/*
 * Holds one news item that Gson reads from JSON, with each property taking its annotated key.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * All six values, including image, link and time, are kept as strings.
 */
data class NewsData(
    @SerializedName("id")
    var id: String,
    @SerializedName("newsTitle")
    var newsTitle: String,
    @SerializedName("newsImage")
    var newsImage: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("creatorUser")
    var creatorUser: String,
    @SerializedName("releaseTime")
    var releaseTime: String
)
