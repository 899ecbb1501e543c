/*
 * Gson-mapped record of one file entry, holding its state code, file and thumbnail URLs, size and
 * name, each read from its same-named JSON key.
 */
package com.obvovex.cha.model.domain

import com.google.gson.annotations.SerializedName

data class FileData(
    @SerializedName("state")
    var state: Int,
    @SerializedName("url")
    var url: String,
    @SerializedName("fileSize")
    var fileSize: Int,
    @SerializedName("thumUrl")
    var thumUrl: String,
    @SerializedName("fileName")
    var fileName: String
)
