/*
 * Shows one month's capital records as tabs backed by a pager. onCreate calls setUp before
 * initView, because initView builds the date from the "year" and "month" extras that setUp reads.
 * Both extras must be present, or the !! throws. initView pads the month to two digits and passes
 * "year-month" to CapitalRecordAdapter, and the tab layout mirrors the adapter's pages.
 */
package com.obvovex.cha.view

import android.os.Bundle

import com.obvovex.cha.R
import com.obvovex.cha.adapter.CapitalRecordAdapter
import com.zyyoona7.lib.logd

import kotlinx.android.synthetic.main.activity_user_capital_recode.*

class UserCapitalRecordActivity : BaseActivity() {

    override fun loadData() {
        TODO("not implemented")
    }

    override fun refreshView() {
        TODO("not implemented")
    }

    // These defaults are overwritten by setUp before initView uses them.
    private var mYear: String = "2018"
    private var month = "2018-1"
    override fun setUp() {
        month = getIntent().extras!!.getString("month")!!
        mYear = getIntent().extras!!.getString("year")!!
        logd(month + "==" + mYear)
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)

        // Pads a one-character month, so "3" becomes "03" and the date ends in "-03".
        if (month.length < 2) {
            month = "0" + month
        }

        var date = "$mYear" + "-$month"
        mAdapter = CapitalRecordAdapter(supportFragmentManager, date)
        mViewPagerRecord.adapter = mAdapter
        // The tabs take their titles from the adapter, so the adapter must be attached first.
        mTablayoutRecord.setupWithViewPager(mViewPagerRecord)
    }

    private var mAdapter: CapitalRecordAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_capital_recode)
        setUp()
        initView()
    }
}
