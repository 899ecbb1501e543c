/*
 * Gson-mapped row keyed by a month string, holding bankroll and integral recharge and consume
 * values, each kept as a String.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("month")
    var month: String,
    @SerializedName("bankrollRecharge")
    var bankrollRecharge: String,
    @SerializedName("bankrollConsume")
    var bankrollConsume: String,
    @SerializedName("integralRecharge")
    var integralRecharge: String,
    @SerializedName("integralConsume")
    var integralConsume: String
)
