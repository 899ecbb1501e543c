/*
 * Binds a floor row that stacks one full-width image per item, stretched to fit, that opens the
 * item's url through Routers when tapped. The init block sizes the row to a quarter of the screen
 * width. fillData then sets the row to 0.32 of the width, adds optional top padding and rebuilds
 * the images on every bind.
 */
package com.obvovex.cha.holder

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.model.domain.HomeStyleData

import org.jetbrains.anko.dip

class FloorStyle3Holder(mRootView: View) : BaseHolder<HomeStyleData>(mRootView) {

    private var mLinearLayout: LinearLayout? = null
    private val mItemtCount = 2
    private var mContext: Context? = null

    init {
        mContext = itemView.context
        val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        var height = display.width / 4
        itemView.layoutParams = AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
    }

    override fun initViews(itemView: View) {
        val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        mWidth = display.width
        mLinearLayout = itemView as LinearLayout
    }

    override fun fillData(data: HomeStyleData) {
        val padding = if (data.interval) mContext!!.dip(10) else 0

        // A 1080 pixel width gives a row 345 pixels high.
        mLinearLayout!!.layoutParams = AbsListView.LayoutParams(mWidth, (0.32 * mWidth).toInt())
        mLinearLayout!!.orientation=LinearLayout.VERTICAL
        mLinearLayout!!.setPadding(0, padding, 0, 0)
        // Drops images from an earlier bind so a recycled row does not show them twice.
        mLinearLayout!!.removeAllViews()

        for (childStyle in data.list!!) {
            val mPic = ImageView(mContext)
            mPic!!.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(mContext).load(childStyle.pic).into(mPic)

            // Each image has weight 1, so the images share the row height evenly. data.list must
            // not be null.
            mLinearLayout!!.addView(mPic, LinearLayout.LayoutParams(mWidth, mWidth, 1.0f))

            mPic.setOnClickListener({ Routers.open(mContext,childStyle.url) })
        }
    }
}
