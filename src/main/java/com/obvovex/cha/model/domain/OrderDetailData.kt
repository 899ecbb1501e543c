package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

//订单详情
data class OrderDetailData(
    @SerializedName("balance")
    var balance: Float,
    @SerializedName("integral")
    var integral: Float,
    @SerializedName("statues")
    var statues: String,
    @SerializedName("orderTypeStr")
    var orderTypeStr: String,
    @SerializedName("parentAuditStatus")
    var parentAuditStatus: String,
    @SerializedName("orderType")
    var orderType: Int,
    @SerializedName("totalAmount")
    var totalAmount: Float,
    @SerializedName("result")
    var result: List<Result>,
    @SerializedName("payTimeEnd")
    var payTimeEnd: Long
)
