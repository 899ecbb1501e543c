/*
 * Base for floor rows whose root is a horizontal scroller or a linear layout. initViews runs from
 * the BaseHolder constructor and leaves a linear layout as wide as the screen, half as high, in
 * the es_r colour. Subclasses supply the item count and row height, and getItemWidthAt splits the
 * width by that count.
 */
package com.obvovex.cha.holder

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.obvovex.cha.R
import com.obvovex.cha.model.domain.HomeStyleData

abstract class BaseFlootStyleHolder(itemView: View):BaseHolder<HomeStyleData>(itemView) {

    private var mLinearLayout: LinearLayout? = null
    private var mContext: Context? = null

    override fun initViews(itemView: View) {
        mContext=itemView.context
            val wm = itemView.context
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager

            // A scroller gets a new linear layout as its child. Any other root must itself be a
            // LinearLayout, or the cast throws.
            when (itemView) {
                is HorizontalScrollView -> {
                    mLinearLayout = LinearLayout(mContext)
                    mLinearLayout!!.layoutParams = AbsListView.LayoutParams(mWidth, mWidth/2)
                    mLinearLayout!!.setBackgroundColor(itemView.context.resources
                            .getColor(R.color.es_r))
                    itemView.addView(mLinearLayout)
                    itemView.setHorizontalScrollBarEnabled(false)

                }else->
                {
                    mLinearLayout = itemView as LinearLayout
                    mLinearLayout!!.layoutParams = AbsListView.LayoutParams(mWidth, mWidth/2)
                    mLinearLayout!!.setBackgroundColor(itemView.getContext()
                                .getResources().getColor(R.color.es_r))
                }

            }
    }

    fun getItemWidthAt(screenWidth: Int, position: Int):Int{
        // Gives equal shares of the width: 1080 over 3 items is 360. The count must be above zero,
        // or the integer division throws.
        return screenWidth/getItemCount()
    }

    override fun fillData(data: HomeStyleData) {

    }

    abstract fun  getItemCount():Int

    abstract  fun getItemHeight(screenWidth: Int):Int
}
