package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Carries two separate cart lists from one JSON object, one of SPshopCart entries and one of
 * CBshopCart entries, both read through Gson.
 */
data class ShoppingCartData (
    @SerializedName("sPshopCartList")
    var sPshopCartList: List<SPshopCart>,
    @SerializedName("cBshopCartList")
    var cBshopCartList: List<CBshopCart>
)
