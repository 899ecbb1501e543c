/*
 * Hosts a tabbed pager. initView attaches a UserNextOrderCheckAdapter, built on the support
 * fragment manager, to the ViewPager and links the TabLayout to it.
 */
package com.obvovex.cha.view

import android.os.Bundle

import com.obvovex.cha.R
import com.obvovex.cha.adapter.UserNextOrderCheckAdapter

import kotlinx.android.synthetic.main.activity_user_next_order_check.*

class UserNextOrderCheckActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_next_order_check)
        initView()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)

        var vpAdapter = UserNextOrderCheckAdapter(supportFragmentManager)
        mViewPageUserCheck.adapter = vpAdapter
        // This is called after the adapter is set, so the tabs take their count and titles from
        // that adapter.
        mTablayoutUserCheck.setupWithViewPager(mViewPageUserCheck)
    }

    override fun setUp() {
        TODO("not implemented")
    }

    override fun loadData() {
        TODO("not implemented")
    }

    override fun refreshView() {
        TODO("not implemented")
    }
}
