// The app's badge-anchor Button that does not consume touches, so taps reach the row or tab under it.
package com.obvovex.cha.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Button

class NoTouchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.buttonStyle) :
        Button(context, attrs, defStyle) {
    override fun onTouchEvent(event: MotionEvent?) = false
}
