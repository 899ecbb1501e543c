/*
 * Holds one named description entry with its url and text, filled by Gson from the matching JSON
 * keys.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class DetailedInfo(

    // 商品的描述信息
    @SerializedName("name")
    var name: String,

    // 商品描述的详细信息的url
    @SerializedName("url")
    var url: String,

    // 商品的描述信息文本
    @SerializedName("detailedInfo")
    var detailedInfo: String
)
