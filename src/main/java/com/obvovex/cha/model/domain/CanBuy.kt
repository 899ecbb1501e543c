/*
 * Gson model pairing a string name with an integer value from JSON.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class CanBuy(
    @SerializedName("name")
    var name: String,

    @SerializedName("value")
    var value: Int
)
