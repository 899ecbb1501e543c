/*
 * Shows the order pages in a ViewPager under scrollable tabs, puts a login prompt over them when
 * no user is cached, and shows an order-count badge on the third tab. onCreateView inflates the
 * root view and then calls initView, which builds the adapter, the tabs, each tab's custom view
 * and the tab listener, so every later step needs mRootView set first. Login state reaches this
 * fragment two ways: onResume reads the cached "user" directly, and the order list pages post
 * LOGINLIMIT or LOGINSUCC bus events that onPostEvent turns into prompt visibility. On resume and
 * on becoming visible, the adapter's pages are refreshed 200 ms later.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.github.mzule.activityrouter.router.Routers
import com.google.android.material.tabs.TabLayout
import com.obvovex.cha.R
import com.obvovex.cha.adapter.OrderListAdapter
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.view.widget.NoTouchButton
import com.squareup.otto.Subscribe

import q.rorbin.badgeview.QBadgeView

/**
 * 订单Fragment，主体，包含订单列表的ViewPager
 */
class OrderFragment : BaseFragment() {

    private var mNeedLogin: RelativeLayout? = null
    private var mOrderViewPager: ViewPager? = null
    private var mOrderTabLayout: TabLayout? = null
    private var mBadgeOrder: QBadgeView? = null
    private var mCountOrder: NoTouchButton? = null
    private var mAdapter: OrderListAdapter? = null

    override fun initView() {

        mNeedLogin = mRootView!!.findViewById(R.id.mNeedLogin)
        mOrderTabLayout = mRootView!!.findViewById(R.id.mOrderTabLayout)
        mOrderViewPager = mRootView!!.findViewById(R.id.mOrderViewPager)

        // 跳转登录
        mRootView!!.findViewById<Button>(R.id.mBtnAgain).setOnClickListener {
            Routers.open(context, "http://login")
        }

        mOrderTabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        mAdapter = OrderListAdapter(childFragmentManager)
        mOrderViewPager!!.adapter = mAdapter
        // With the limit equal to the page count, every page's fragment is kept alive, so
        // switching tabs does not rebuild a list; for example, with 5 pages all 5 stay in memory.
        mOrderViewPager!!.offscreenPageLimit = mAdapter!!.count
        // This creates one tab per adapter page, and the loop below replaces each tab's view, so
        // it must run before the loop.
        mOrderTabLayout!!.setupWithViewPager(mOrderViewPager)

        // A single badge view is shared, and setOrderBadge binds it to mCountOrder again each time
        // it runs.
        mBadgeOrder = QBadgeView(context)
        mBadgeOrder!!.setBadgePadding(2F, true)
        mBadgeOrder!!.setBadgeTextSize(10F, true)
        // 遍历 标识订单
        for (i in 0 until mAdapter!!.count) {

            // The tab is non-null because the tabs were created from the same adapter count that
            // bounds this loop.
            val tabAt = mOrderTabLayout!!.getTabAt(i)!!
            tabAt.setCustomView(R.layout.item_tab_tag)
            val tabText = tabAt.customView!!.findViewById<View>(R.id.tab_text) as TextView

            // Only tab 0 starts selected, to match the pager's starting page; tab 2's custom view
            // holds the button the badge is drawn on.
            if (i == 0) {
                //第一个tab被选中
                tabText.isSelected = true
            }else if (i == 2) {
                // 第三个tab绑定订单数badge
                mCountOrder = tabAt.customView!!.findViewById<View>(R.id.bageView) as NoTouchButton
                setOrderBadge()
            }

            // Titles are indexed by the same position as the pages.
            tabText.text = mAdapter!!.getTitles()[i]

        }

        mOrderTabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clearing the selected flag here and setting it in onTabSelected keeps exactly
                // one tab's text marked at a time.
                val view = tab!!.customView!!.findViewById<View>(R.id.tab_text) as TextView
                view.isSelected = false
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val view = tab!!.customView!!.findViewById<View>(R.id.tab_text) as TextView
                view.isSelected = true
                mOrderViewPager!!.currentItem = tab.position
            }
        })
    }


    // 设置订单 badge + -
    private fun setOrderBadge() {
        // The cached CART_COUNTS value is a JSON object string; the badge is hidden when nothing
        // is cached.
        val cartAsString = ACache.get(context).getAsString(Config.CART_COUNTS)
        if (cartAsString == null || cartAsString.isEmpty()) {
            mBadgeOrder!!.bindTarget(mCountOrder).hide(true)
        } else {
            val jsonObject = JSON.parseObject(cartAsString)
            // getIntValue gives 0 when the key is absent, so a missing count hides the badge the
            // same way a zero count does.
            val orderCount = jsonObject.getIntValue("orderCount")
            if (orderCount == 0) {

                mBadgeOrder!!.bindTarget(mCountOrder).hide(true)
            } else {
                // For example, {"orderCount":3} shows 3 on the third tab.
                mBadgeOrder!!.bindTarget(mCountOrder).setBadgeNumber(orderCount)
            }
        }
    }


    override fun setUp() {
        TODO("not implemented")
    }

    override fun loadData() {
        TODO("not implemented")
    }

    /**
     * 创建订单list，进行初始化，点击事件操作
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_order, null)
        initView() // 初始化订单list
        // 注册事件，接收登陆限制/登陆成功，切换view
        BusProvider.getInstance().register(this)
        return mRootView
    }

    @Subscribe
    fun onPostEvent(postEvent: BusEvent) {
        // Any other action is ignored.
        when (postEvent.action) {
            Config.LOGINLIMIT -> {
                mNeedLogin!!.visibility = View.VISIBLE
            }
            Config.LOGINSUCC -> {
                mNeedLogin!!.visibility = View.GONE
            }
        }
    }

    /**
     * 判断登陆，数据，显示是否为true
     */
    override fun onResume() {
        super.onResume()
        // A missing cached "user" object counts as logged out, which shows the prompt and skips
        // the refresh.
        if (ACache.get(context).getAsObject("user") as UserData? == null) {
            mNeedLogin!!.visibility = View.VISIBLE
        } else {
            mNeedLogin!!.visibility = View.GONE
            //刷新数据
            if (mAdapter != null) {
                // The refresh is posted to the root view's queue and runs 200 ms later.
                mRootView!!.postDelayed(
                    Runnable { mAdapter!!.refresh()}, 200) //延时刷新
            }
        }

        // The badge is read from the cache again on every resume, so a changed count shows up.
        setOrderBadge()

    }

    override fun onVisible() {
        super.onVisible()
        // This is the same delayed refresh as in onResume, but without the login check.
        if (mAdapter != null){
            mRootView!!.postDelayed(
                Runnable { mAdapter!!.refresh()
                       }, 200) //延时刷新
        }
    }

    override fun refreshView() {
        TODO("not implemented")
    }


}
