/*
 * Holds a Gson-mapped confirmation record: name, phone and address strings, a ProductInfo list,
 * and amount, balance and integral as Doubles.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class ConfirmData(
    @SerializedName("name")
    var name: String,
    @SerializedName("phone")
    var phone: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("productInfo")
    var productInfo: List<ProductInfo>,
    @SerializedName("amount")
    var amount: Double,
    @SerializedName("balance")
    var balance: Double,
    @SerializedName("integral")
    var integral: Double
)
