package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * 资金账户-记录列表及累计统计
 */
data class CapitalData(
    @SerializedName("data")
    var data:List<Data>,//资金账户列表

    @SerializedName("grandTotalBankrollRecharge")
    var grandTotalBankrollRecharge:Double,//累计充值资金

    @SerializedName("grandTotalBankrollConsume")
    var grandTotalBankrollConsume:Double,//累计消费资金

    @SerializedName("grandTotalIntegralRecharge")
    var grandTotalIntegralRecharge:Double,//累计充值积分

    @SerializedName("grandTotalIntegralConsume")
    var grandTotalIntegralConsume:Double//累计消费积分
)
