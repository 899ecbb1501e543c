// The app's image entry handed to the picture preview (GPreviewBuilder.setData).
package com.obvovex.cha.model.domain

import com.previewlibrary.enitity.IThumbViewInfo

class ThumbViewInfo(private val url: String?) : IThumbViewInfo {
    override fun getUrl() = url
}
