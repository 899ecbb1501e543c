/*
 * Holds one message-center record that Gson reads from JSON. Each property takes the JSON key
 * named in its SerializedName annotation. Status comes both as a number and as display text.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever JSON value Gson builds for that key. Data-class equality and
 * copy cover every property.
 */
data class MsgCenterData(
    @SerializedName("memberId")
    var memberId: String,
    @SerializedName("memberName")
    var memberName: Any,
    @SerializedName("title")
    var title: String,
    @SerializedName("content")
    var content: String,
    @SerializedName("status")
    var status: Int,
    @SerializedName("statusText")
    var statusText: String,
    @SerializedName("isDeleted")
    var isDeleted: Boolean,
    @SerializedName("deleterUserId")
    var deleterUserId: Any,
    @SerializedName("deletionTime")
    var deletionTime: Any,
    @SerializedName("creatorUserId")
    var creatorUserId: Any,
    @SerializedName("creationTime")
    var creationTime: String,
    @SerializedName("lastModifierUserId")
    var lastModifierUserId: Any,
    @SerializedName("lastModificationTime")
    var lastModificationTime: String,
    @SerializedName("id")
    var id: String
)
