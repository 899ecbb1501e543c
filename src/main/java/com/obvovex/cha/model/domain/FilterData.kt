/*
 * Gson-mapped filter payload that holds a CanBuy value along with lists of Result2 and Date
 * entries.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class FilterData(
    @SerializedName("canBuy")
    var canBuy: CanBuy,
    @SerializedName("result")
    var result: List<Result2>,
    @SerializedName("dateList")
    var dateList: List<Date>
)
