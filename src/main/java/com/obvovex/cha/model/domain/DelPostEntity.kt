/*
 * Gson-mapped body pairing a guid string with a list of integer ids.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class DelPostEntity(
    @SerializedName("guid")
    var guid: String,
    @SerializedName("ids")
    var ids: List<Int>
)
