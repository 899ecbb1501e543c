package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * 资金账户-消费记录类
 */
data class CapitalConsumeData(

    @SerializedName("orderNum")
    var orderNum:String,//订单编号

    @SerializedName("capital")
    var balance:Double,//账户余额

    @SerializedName("creationTime")
    var creationTime:String,//创建时间


    @SerializedName("capitalType")
    var capitalType:String,//消费类型

    @SerializedName("integral")
    var integral:Double//消费积分
)
