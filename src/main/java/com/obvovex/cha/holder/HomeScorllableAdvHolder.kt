/*
 * Builds a home-list banner row holding an auto-scrolling image pager with a dot indicator. The
 * constructor fixes the row height at half the screen width. initViews finds the views and sizes
 * the pager. fillData binds a new HomeViewPagerAdapter over the data's list and then links the
 * indicator to the pager.
 */
package com.obvovex.cha.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.RelativeLayout
import com.santalu.autoviewpager.AutoViewPager
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.HomeStyleData
import me.relex.circleindicator.CircleIndicator

class HomeScorllableAdvHolder(mRootView: View) : BaseHolder<HomeStyleData>(mRootView) {

    private var mViewPager: AutoViewPager? = null
    private var mContext: Context? = null
    private var mIndicator: CircleIndicator? = null
    private var mViewPageAdapter: HomeViewPagerAdapter? = null
    private var mRootView: View? = null
    private var height: Int = 0

    init {
        mContext = itemView.context
        val manager = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        // This uses integer division, so a 1080 px wide screen gives a 540 px row.
        height = display.width / 2
        itemView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun initViews(itemView: View) {
        mRootView = itemView.findViewById(R.id.v_root)
        mViewPager = itemView.findViewById(R.id.viewpager)
        mIndicator = itemView.findViewById(R.id.indicator)
        // A height of mWidth / 2 gives the pager the same 2:1 width-to-height ratio as the row.
        mViewPager!!.layoutParams = RelativeLayout.LayoutParams(mWidth, mWidth / 2)
        mViewPager!!.isFocusableInTouchMode = true
    }

    override fun fillData(data: HomeStyleData) {
        mViewPageAdapter = HomeViewPagerAdapter(mContext, data.list)
        mViewPager!!.adapter = mViewPageAdapter
        // This runs after the adapter is set, so the indicator reads the page count of the new
        // adapter.
        mIndicator!!.setViewPager(mViewPager)
    }
}
