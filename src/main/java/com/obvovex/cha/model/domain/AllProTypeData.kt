package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * 全部品类子项
 */
data class AllProTypeData(
    @SerializedName("id")
    var id: Int,
    @SerializedName("typeName")
    var typeName: String
)
