/*
 * Maps one quota record to and from JSON through Gson, keeping every field, including dates and
 * the quota amount, as a string.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * The class itself parses none of these strings.
 */
data class QuotaData(
    @SerializedName("memberQuotaId")
    var memberQuotaId: String,
    @SerializedName("productName")
    var productName: String,
    @SerializedName("productionDate")
    var productionDate: String,
    @SerializedName("quotaTypeName")
    var quotaTypeName: String,
    @SerializedName("statusName")
    var statusName: String,
    @SerializedName("quota")
    var quota: String,
    @SerializedName("creationTime")
    var creationTime: String,
    @SerializedName("expiryDate")
    var expiryDate: String
) {
}
