/*
 * Holds one product's detail record as parsed from JSON by Gson, where each property takes the key
 * named in its @SerializedName, so renaming a property leaves the wire format unchanged; imgs and
 * params arrive as nested JSON arrays, with params mapped to Param objects.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Every parameter is required and has no default, so Gson creates instances without calling this
 * constructor; a key missing from the JSON leaves its field null, zero or false despite the
 * non-null types, and the var properties stay mutable after parsing.
 */
data class DetailData(

    // 图片列表
    @SerializedName("imgs")
    var imgs: List<String>,

    // 商品标题
    @SerializedName("productName")
    var productName: String,

    // 商品规格
    @SerializedName("standard")
    var standard: String,

    // 商品价格
    @SerializedName("price")
    var price: Double,

    // 会员价格
    @SerializedName("memberPrice")
    var memberPrice: Double,

    // 限购
    @SerializedName("quota")
    var quota: Int,

    // 是否限购
    @SerializedName("isQuota")
    var isQuota: Boolean,

    // 商品单位
    @SerializedName("unit")
    var unit: String,

    // 商品参数列表
    @SerializedName("params")
    var params: List<Param>,

    // 生产日期
    @SerializedName("productionDate")
    var productionDate: String,

    // 零售价
    @SerializedName("retailPrice")
    var retailPrice: String,

    // 保存方式
    @SerializedName("technologyName")
    var technologyName: String,

    // 商品形态
    @SerializedName("shapeName")
    var shapeName: String,

    // 品系名称
    @SerializedName("seriesName")
    var seriesName: String,

    // 品牌名
    @SerializedName("brandName")
    var brandName: String,

    // 销售方式
    @SerializedName("salesTypeName")
    var salesTypeName: String,

    // 商品类型名
    @SerializedName("productType")
    var productType: String,

    // 商品的详细信息的url
    @SerializedName("url")
    var url: String,

    // 是否被关注
    @SerializedName("isAttention")
    var isAttention: Boolean,

    // 是否被购买
    @SerializedName("isBuy")
    var isBuy: Boolean,

    // 最大数量
    @SerializedName("maxCount")
    var maxCount: Int,

    // 商品的状态
    @SerializedName("qgStatusStr")
    var qgStatusStr: String,

    // 最后期限
    @SerializedName("deadline")
    var deadline: String,

    // 商品id
    @SerializedName("id")
    var id: String,

    //  备注信息
    @SerializedName("remark")
    var remark: String

)
