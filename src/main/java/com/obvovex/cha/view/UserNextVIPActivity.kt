/*
 * Shows a paged list of NextVipData for one year-month picked with a year spinner and a month
 * spinner. onCreate builds the views, creates the presenter and asks for page 1 behind a progress
 * dialog. Month changes, pull-to-refresh and load-more all call the presenter with mYearMonth and
 * mPage. The answer comes back through onListSucc or onError, which both end the list's loading
 * indicator and close the dialog, while onListSucc uses mPage to decide whether to replace or
 * extend mList.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.UserNextVIPAdapter
import com.obvovex.cha.iface.UserNextVIPView
import com.obvovex.cha.model.domain.NextVipData
import com.obvovex.cha.presenter.UserNextVIPPresenter
import com.obvovex.cha.util.Tools
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * 下月VIP列表
 */
class UserNextVIPActivity: BaseActivity(), UserNextVIPView {

    private var mPresenter: UserNextVIPPresenter? = null
    private var mAdapter: UserNextVIPAdapter? = null

    /**
     * Built as "$mYear-$mMonth" in yyyy-MM shape and rebuilt only when a month is picked, so
     * changing the year alone does not change it.
     */
    private var mYearMonth = ""
    /**
     * 1-based page number: reset to 1 on a month change or refresh, and raised by one before each
     * load-more request.
     */
    private var mPage = 1
    private var mYear = ""
    private var mMonth = "01"
    private val mMonths = arrayListOf("01","02","03","04","05","06","07","08","09","10","11","12")
    private var mList = ArrayList<NextVipData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_next_vip)

        initView()
        setUp()

        progressDialog!!.show()
        loadData()
    }

    override fun initView() {
        // 返回按钮
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)

        // 获取当前年月
        mYear = SimpleDateFormat("yyyy").format(Date())
        // MM pads to two digits, so the value matches an entry of mMonths; for the third month it
        // is "03", found at index 2.
        mMonth = SimpleDateFormat("MM").format(Date())
        mYearMonth = "$mYear-$mMonth"

        // Index 0 is the current year and index 1 the previous year, the same order as the spinner
        // labels, so position maps straight into this list.
        val years = arrayListOf(mYear, (mYear.toInt()-1).toString())

        // 初始化年份选择器
        findViewById<Spinner>(R.id.mSpinnerYear).adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                arrayListOf("${mYear}年", "${(mYear.toInt()-1)}年"))
        findViewById<Spinner>(R.id.mSpinnerYear).onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Picking a year only stores it and sends no request; the next month selection
                // rebuilds mYearMonth with this year.
                mYear = years[position]
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                // 未选择
            }
        }

        findViewById<Spinner>(R.id.mSpinnerMonth).onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Position indexes mMonths, so the month spinner's entries must run January to
                // December, and position must stay in 0..11.
                mMonth = mMonths[position]
                mYearMonth = "$mYear-$mMonth"
                mPage = 1
                // mPresenter is dereferenced with !!, so setUp must have run before this listener
                // fires.
                mPresenter!!.loadData(mYearMonth, mPage)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                // 未选择
            }
        }
        // 赋值到当前选项
        findViewById<Spinner>(R.id.mSpinnerMonth).setSelection(indexOfString(mMonths, mMonth))

        // 初始化列表组件
        mAdapter = UserNextVIPAdapter(applicationContext, mList, mYearMonth)
        findViewById<XRecyclerView>(R.id.mRecyclerViewVIP).layoutManager = LinearLayoutManager(applicationContext)
        findViewById<XRecyclerView>(R.id.mRecyclerViewVIP).adapter = mAdapter!!

        // Load-more asks for the next page of the same mYearMonth, while refresh goes back to page
        // 1 so that onListSucc replaces the list.
        findViewById<XRecyclerView>(R.id.mRecyclerViewVIP).setLoadingListener(object: XRecyclerView.LoadingListener{
            override fun onLoadMore() {
                mPage += 1
                mPresenter!!.loadData(mYearMonth, mPage)
            }

            override fun onRefresh() {
                mPage = 1
				mPresenter!!.loadData(mYearMonth, mPage)
            }
        })
    }

    /**
     * Linear search that returns the first index whose string equals key, or -1 when nothing
     * matches or the list is empty.
     */
    fun indexOfString(array: ArrayList<String>, key: String): Int {
        val size = array.size
        for (i in 0 until size)
        if (key == array[i]) {
            return i
        }
        return -1
    }

    override fun setUp() {
        mPresenter = UserNextVIPPresenter(applicationContext, this)
    }

    override fun loadData() {
        // Uses the starting state set in initView: the current year-month and page 1.
        mPresenter!!.loadData(mYearMonth, mPage)
    }

    override fun refreshView() {
        // Passes the whole current list and the current key; the adapter was built with the
        // year-month from creation time, so the latest one reaches it here.
        mAdapter!!.refresh(mList, mYearMonth)
    }

    override fun onError(msg: String) {
        // Ends the pull-to-refresh or load-more indicator so the list can be pulled again after a
        // failure.
        findViewById<XRecyclerView>(R.id.mRecyclerViewVIP).refreshComplete()
        Tools.msgBox(this, msg)
        progressDialog!!.dismiss()
    }

    override fun onListSucc(list: ArrayList<NextVipData>) {
        findViewById<XRecyclerView>(R.id.mRecyclerViewVIP).refreshComplete()
        // Page 1 replaces mList and later pages are appended; the adapter is refreshed with the
        // whole list.
        if (mPage == 1) mList = list else mList.addAll(list)
        refreshView()
        progressDialog!!.dismiss()
    }
}
