/*
 * Holds an order number and price difference parsed by Gson, and is Serializable for Java object
 * serialization.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PayInfo(
    @SerializedName("priceDifference")
    var priceDifference: Double,
    @SerializedName("orderNum")
    var orderNum: String
):Serializable
