/*
 * Holds one cart entry read by Gson, each annotated field matched to the JSON key of the same
 * name, with price, member price and quota data.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * isCheck has no JSON key; its true default applies when this constructor is called from Kotlin.
 */
data class CBshopCart(
    /**产品类型*/
    @SerializedName("shopType")
    var shopType: Int,
    /**数量*/
    @SerializedName("count")
    var count: Int,
    /**图片*/
    @SerializedName("productImg")
    var productImg: String,
    /**品名*/
    @SerializedName("productName")
    var productName: String,
    /**价格*/
    @SerializedName("price")
    var price: Double,

    /**会员价*/
    @SerializedName("memberPrice")
    var memberPrice: Double,

    /**规格*/
    @SerializedName("unit")
    var unit: String,

    /**限额*/
    @SerializedName("quota")
    var quota: Int,

    /**是否是限额*/
    @SerializedName("isQuota")
    var isQuota: Boolean,
    @SerializedName("id")
    var id: Int,
    var isCheck: Boolean = true
)
