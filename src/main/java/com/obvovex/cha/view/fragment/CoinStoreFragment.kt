/*
 * Shows a tabbed coin store whose pages come from a CoinStoreListAdapter inside a ViewPager, and
 * covers it with a login prompt when no cached user is found. After the activity is created, the
 * tabs, pager, login button and search entry are wired, and the fragment registers on the Otto
 * bus. onResume then reads the cached "user" object to choose between the prompt and a watermark,
 * and bus events with the login-limit or login-success action also toggle the prompt. onVisible
 * asks the pager's pages to rebind and refreshes the adapter 200 ms later.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.github.mzule.activityrouter.router.Routers
import com.google.android.material.tabs.TabLayout
import com.obvovex.cha.R
import com.obvovex.cha.adapter.CoinStoreListAdapter
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.view.widget.WaterMarkView
import com.squareup.otto.Subscribe

class CoinStoreFragment : BaseFragment() {

    private lateinit var mAdapter: CoinStoreListAdapter
    private lateinit var mNeedLogin: RelativeLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_coinstore, null)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs first so that mNeedLogin is assigned before onResume or a bus event reads
        // it.
        initView()
        BusProvider.getInstance().register(this)
    }

    override fun setUp() {
        TODO("not implemented")
    }

    private var mUserData: UserData? = null
    override fun onResume() {
        super.onResume()
        // Reads the object cached under the key "user"; a missing entry gives null and shows the
        // login prompt.
        mUserData = ACache.get(context).getAsObject("user") as UserData?
        if (mUserData == null) {
            // Clearing markView as well as the container's views makes setWaterMark build a new
            // watermark after the next login, instead of updating one that is no longer attached.
            markView = null
            requireView().findViewById<FrameLayout>(R.id.waterMark).removeAllViews()
            mNeedLogin.visibility = View.VISIBLE
        } else {
            mNeedLogin.visibility = View.GONE
            setWaterMark()
        }
    }

    /**
     * Only the two login actions change the prompt, and every other action is ignored.
     */
    @Subscribe
    fun onPostEvent(postEvent: BusEvent) {
        if (postEvent.action == Config.LOGINLIMIT)
            mNeedLogin.visibility = View.VISIBLE
        else if (postEvent.action == Config.LOGINSUCC)
            mNeedLogin.visibility = View.GONE
    }

    override fun loadData() {
        TODO("not implemented")
    }

    override fun onVisible() {
        super.onVisible()
        // The isInitialized check keeps the delayed adapter refresh from failing if onVisible
        // arrives before initView has assigned mAdapter.
        if (requireView().findViewById<ViewPager>(R.id.mCoinStoreViewPager).adapter != null)
            requireView().findViewById<ViewPager>(R.id.mCoinStoreViewPager).adapter!!.notifyDataSetChanged()
        if (this::mAdapter.isInitialized)
            mRootView!!.postDelayed({
                mAdapter.refresh()
            }, 200)
    }

    override fun refreshView() {
        TODO("not implemented")
    }

    private var markView: WaterMarkView? = null
    /**
     * Builds the watermark in the waterMark container once, and afterwards only asks the existing
     * one to update.
     */
    private fun setWaterMark() {
        if (markView == null) {
            markView = WaterMarkView.setWaterMark(
                requireContext(),
                requireView().findViewById(R.id.waterMark)
            )
        } else
            markView!!.updateInfoIfNeed()
    }

    override fun initView() {
        requireView().findViewById<TabLayout>(R.id.mCoinStoreTabLayout).tabMode =
            TabLayout.MODE_FIXED
        mAdapter = CoinStoreListAdapter(
            childFragmentManager
        )
        requireView().findViewById<ViewPager>(R.id.mCoinStoreViewPager).adapter = mAdapter
        // An offscreen limit equal to the page count keeps every tab's page alive, so switching
        // tabs does not rebuild them.
        requireView().findViewById<ViewPager>(R.id.mCoinStoreViewPager).offscreenPageLimit =
            mAdapter.count
        requireView().findViewById<TabLayout>(R.id.mCoinStoreTabLayout).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.mCoinStoreViewPager)
        )
        mNeedLogin = mRootView!!.findViewById(R.id.mNeedLogin)
        // Both click handlers navigate through the router by URL: the retry button opens the login
        // route and the search field opens the coin search route.
        mRootView!!.findViewById<Button>(R.id.mBtnAgain).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Routers.open(context, "http://login")
            }
        })

        requireView().findViewById<TextView>(R.id.mCoinSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Routers.open(context, "http://coinSearch")
            }
        })
    }

}
