/*
 * Shows a paged, pull-to-refresh list of RushProData items to a logged-in user. onCreate runs
 * initView, which wires the list and adapter, and then setUp, which reads the cached user. With no
 * cached user, setUp opens the login route and finishes. Otherwise it creates the presenter, and
 * onCreate shows the progress dialog and asks for the current page. The presenter answers through
 * onListSucc or onError, which merge results into mList, keep mPage in step and end the refresh
 * and dialog.
 */
package com.obvovex.cha.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mzule.activityrouter.router.Routers
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.RushProAdapter
import com.obvovex.cha.iface.RushProductListView
import com.obvovex.cha.model.domain.RushProData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.presenter.RushProductListPresenter
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.WaterMarkView
import kotlinx.android.synthetic.main.activity_rush_product_list.*

class RushProductListActivity : BaseActivity(), RushProductListView {

    private var mPresenter: RushProductListPresenter? = null

    private var mAdapter: RushProAdapter? = null
    private var mPage = 1
    private var mList: ArrayList<RushProData> = ArrayList()
    private var mUserData: UserData? = null

    private var markView: WaterMarkView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rush_product_list)
        initView()
        setUp()
        progressDialog!!.show()
        loadData()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)

        mRecyclerViewRush.layoutManager = LinearLayoutManager(applicationContext)
        // Pull-to-refresh restarts at page 1. Load-more advances mPage before the request, which
        // is why onError steps it back.
        mRecyclerViewRush.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                mPage = 1
                mPresenter!!.loadData(mPage)
            }

            override fun onLoadMore() {
                mPage++
                mPresenter!!.loadData(mPage)
            }
        })
        mAdapter = RushProAdapter(applicationContext, mList)
        mRecyclerViewRush.adapter = mAdapter
    }

    override fun setUp() {
        mUserData = ACache.get(applicationContext).getAsObject("user") as UserData?

        if (mUserData == null) {
            Routers.open(applicationContext, "http://login")
            finish()
        } else {
            mPresenter = RushProductListPresenter(applicationContext, this)
        }
    }

    override fun loadData() {
        // When setUp found no cached user, mPresenter stays null and no request is made.
        mPresenter?.loadData(mPage)
    }

    override fun refreshView() {
        mRecyclerViewRush.refreshComplete()
        mAdapter!!.refresh(mList)
    }

    override fun onError(msg: String) {
        // A failed later page is asked for again on the next load-more.
        if (mPage > 1) mPage--
        progressDialog!!.dismiss()
        mRecyclerViewRush.refreshComplete()
        Tools.msgBox(this, msg)
    }

    // Page 1 replaces mList, even when the result is empty. A later non-empty page is appended,
    // and an empty later page leaves the list as it is. Example: 10 items on page 1 and then 10 on
    // page 2 give 20 rows, and a refresh that returns 10 items leaves 10.
    override fun onListSucc(list: ArrayList<RushProData>) {

        if (list.isEmpty()) {
            if (mPage == 1) {
                mList = list
            }
        } else {
            if (mList.isEmpty() || mPage == 1) {
                mList = list
            } else {
                mList.addAll(list)
            }
        }
        refreshView()
        progressDialog!!.dismiss()
    }

    override fun onResume() {
        super.onResume()
        setWaterMark()
    }

    private fun setWaterMark() {
        // The first resume creates the watermark, and later resumes only update it.
        if (null == markView) {
            markView = WaterMarkView.setWaterMark(this)
        } else {
            markView?.updateInfoIfNeed()
        }
    }

}
