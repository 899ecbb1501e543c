/*
 * Base holder that records the screen width in pixels, calls initViews with the root view, and
 * stores itself as that view's tag.
 */
package com.obvovex.cha.holder

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseHolder<T>(private val mRootView: View) : BaseViewHolder(mRootView) {
    var mWidth: Int = 0
    init {
        mWidth = mRootView.context.resources.displayMetrics.widthPixels
        // This runs before subclass property initializers and init blocks, so overrides cannot
        // rely on state a subclass sets up.
        initViews(mRootView)
        mRootView.tag=this
    }

    fun getmRootView(): View {
        return mRootView
    }

    fun inflate(context: Context, resLayout:Int):View {
      return  View.inflate(context,resLayout,null)
    }
    abstract fun  fillData(data: T)

    abstract fun initViews(itemView:View)
}
