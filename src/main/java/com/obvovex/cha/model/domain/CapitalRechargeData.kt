package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * 资金账户-充值记录类
 */
data class CapitalRechargeData(
    @SerializedName("balance")
    var balance:Double,//账户余额

    @SerializedName("creationTime")
    var creationTime:String//创建时间
)
