/*
 * Gson-mapped container holding a head list and a mainBody list.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class UserMain (
    @SerializedName("head")
    var head: List<Head>,
    @SerializedName("mainBody")
    var mainBody: List<MainBody>
)
