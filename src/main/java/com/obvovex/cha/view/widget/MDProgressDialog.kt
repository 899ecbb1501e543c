// The app's modal loading dialog: a spinner on a transparent window, not closed by outside taps.
package com.obvovex.cha.view.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

class MDProgressDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCanceledOnTouchOutside(false)
    }
}
