package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

//商品详情
data class ProductData(
    @SerializedName("productName")
    var productName: String,
    @SerializedName("productImage")
    var productImage: String,
    @SerializedName("unit")
    var unit: String,
    @SerializedName("price")
    var price: Double,
    @SerializedName("memberPrice")
    var memberPrice: Double,
    @SerializedName("productTypeName")
    var productTypeName: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("id")
    var id: String
)
