/*
 * Gson model of one banner entry: its type, image and thumbnail paths, target url, sort key and
 * creation time; imgs is typed List<Any>, so its elements carry no declared shape.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class LauncherAdv(
    @SerializedName("bannerType")
    var bannerType: Int,
    @SerializedName("bannerImg")
    var bannerImg: String,
    @SerializedName("thumImg")
    var thumImg: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("sortId")
    var sortId: Int,
    @SerializedName("creationTime")
    var creationTime: String,
    @SerializedName("imgs")
    var imgs: List<Any>,
    @SerializedName("id")
    var id: Int
)
