/*
 * Binds a floor row that lays its items side by side, each an inflated picture with a title.
 * Tapping the picture opens the item's url through Routers. initViews takes the root as a white
 * linear layout and reads the screen width. The init block then sizes the row to a quarter of that
 * width, and fillData resizes the row and rebuilds its children on every bind.
 */
package com.obvovex.cha.holder

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.HomeStyleData

import org.jetbrains.anko.dip

class FloorStyle2Holder(mRootView: View) : BaseHolder<HomeStyleData>(mRootView) {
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

        mLinearLayout!!.setBackgroundColor(Color.WHITE)
    }

    override fun fillData(data: HomeStyleData) {
        // Top padding is 10 dp, converted to pixels by anko's dip, only when interval is set.
        val padding = if (data.interval) mContext!!.dip(10) else 0

        mLinearLayout!!.setPadding(0, padding, 0, 0)

        mLinearLayout!!.layoutParams = AbsListView.LayoutParams(mWidth, mWidth / 4)

        mLinearLayout!!.orientation=LinearLayout.HORIZONTAL
        // Clears children from an earlier bind, so a recycled row does not keep them.
        mLinearLayout!!.removeAllViews()

        for (childStyle in data.list!!) {

            val rootView = LayoutInflater.from(mContext).inflate(R.layout.item_for_floolstype2, null)
            val mPic = rootView!!.findViewById(R.id.mPic) as ImageView
            // With a 1080 pixel width, the picture is 270 wide and 216 pixels less 8 dp high.
            mPic!!.setLayoutParams(RelativeLayout.LayoutParams(mWidth / 4, mWidth / 5 - mContext!!.dip(8)))
            Glide.with(mContext).load(childStyle.pic).into(mPic)
            val  mTitle = rootView!!.findViewById(R.id.mTitle) as TextView

            mTitle!!.setText(childStyle.name)

           // Every item has the same width and weight 1, so the row ends up shared evenly among
           // items. data.list must not be null.
           mLinearLayout!!.addView(rootView, LinearLayout.LayoutParams(mWidth, mWidth / 4, 1.0f))
            mPic.setOnClickListener({ Routers.open(mContext,childStyle.url) })
        }
    }
}
