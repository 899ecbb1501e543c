/*
 * Binds a news floor: a titled list whose adapter is rebuilt from the floor's items on each bind,
 * with the row height grown to fit every item. initViews finds the list and title views. A tap on
 * the title opens a fixed route through Routers.
 */
package com.obvovex.cha.holder

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.HomeStyleData
import com.obvovex.cha.view.widget.NoSideListView

import org.jetbrains.anko.dip

class FloorStyle4Holder(mRootView: View) : BaseHolder<HomeStyleData>(mRootView) {
    private var mListView: NoSideListView? = null
    private var mAdapter: NewsAdapter? = null
    private var mTitle: TextView? = null
    private var mContext:Context?=null

    init {
        mContext=itemView.context
    }

    override fun initViews(itemView: View) {
        mListView = itemView.findViewById(R.id.noslidelistview) as NoSideListView
        mTitle = itemView.findViewById(R.id.title) as TextView

    }
    override fun fillData(data: HomeStyleData) {

        // An empty title hides the title view, also on a row that showed another floor's title.
        if(data.title.isEmpty()==false) {
            mTitle!!.setVisibility(View.VISIBLE)
            mTitle!!.text = data.title
        } else mTitle!!.setVisibility(View.GONE)

        // A new adapter is built on each bind, so nothing carries over from the floor shown
        // before.
        mAdapter = NewsAdapter(mContext, data.list)
        mListView!!.adapter = mAdapter

        mTitle!!.setOnClickListener { Routers.open(mContext,"http://news")}

        val wm = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay

        // Each list item counts as a quarter of the screen width high. With 1080 pixels and 3
        // items that is 810, plus 32 dp, giving 906 pixels at density 3.
        val itemHeight = display.width/4

        // data.list must not be null here.
        val totalHeight = itemHeight * data.list!!.size
        val padHeight = totalHeight +  mContext!!.dip(32)

        itemView.layoutParams = AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padHeight)
    }
}
