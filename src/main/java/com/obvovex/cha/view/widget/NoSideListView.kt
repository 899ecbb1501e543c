// The app's ListView that does not scroll itself: it measures to its full height (for use inside scrolling parents).
package com.obvovex.cha.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class NoSideListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.listViewStyle) :
        ListView(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
