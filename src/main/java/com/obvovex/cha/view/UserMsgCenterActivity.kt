/*
 * Shows a paged list of message-center entries, with a presenter that reports back through
 * UserMsgCenterView. onCreate runs initView, setUp and loadData in that order, and setUp creates
 * the presenter that loadData and the list's refresh and load-more listener all call. mPage holds
 * the page last requested: pull-to-refresh resets it to 1 and load-more increments it. onListSucc
 * either replaces or extends mList before refreshView hands the list to the adapter. The menu's
 * read action calls readAll, and a successful read restarts the list refresh.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.UserMsgCenterAdapter
import com.obvovex.cha.iface.UserMsgCenterView
import com.obvovex.cha.model.domain.MsgCenterData
import com.obvovex.cha.presenter.UserMsgCenterPresenter
import com.obvovex.cha.util.Tools

import kotlinx.android.synthetic.main.activity_user_msg_center.*

class UserMsgCenterActivity : BaseActivity(),UserMsgCenterView {

    // The adapter is created in initView from mList and later receives the list again through
    // refresh.
    private var mAdapter : UserMsgCenterAdapter?=null
    private var mPresenter : UserMsgCenterPresenter?=null
    // A 1-based page number that the presenter receives on every load.
    private var mPage = 1
    // This list is reassigned in onListSucc, so the adapter only sees the new instance through
    // refreshView.
    private var mList : ArrayList<MsgCenterData> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_msg_center)
        initView()
        setUp()
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.msgcenter, menu)
        return true
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)


        mRecyclerViewMsg.layoutManager = LinearLayoutManager(applicationContext)
        val divider = DividerItemDecoration(this@UserMsgCenterActivity, DividerItemDecoration.VERTICAL)
        // The double-bang throws if the divider drawable cannot be resolved.
        divider.setDrawable(ContextCompat.getDrawable(this@UserMsgCenterActivity, R.drawable.divider)!!)
        mRecyclerViewMsg.addItemDecoration(divider)
        mAdapter = UserMsgCenterAdapter(applicationContext,mList)
        mRecyclerViewMsg.adapter = mAdapter

        mRecyclerViewMsg.setLoadingListener( object : XRecyclerView.LoadingListener{
            override fun onLoadMore() {
                // The page is incremented before the request, and onError takes it back down if
                // that page fails.
                mPage++
                mPresenter!!.loadData(mPage)
            }

            override fun onRefresh() {
                mPage = 1
                mPresenter!!.loadData(mPage)
            }

        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_read -> {
                progressDialog!!.show()
                mPresenter!!.readAll()
            }
            android.R.id.home -> finish()
        }
        // This returns true for every item, including ids not matched above, so each menu event
        // counts as handled.
        return true
    }

    override fun setUp() {
        mPresenter = UserMsgCenterPresenter(applicationContext,this@UserMsgCenterActivity)
    }

    override fun loadData() {
        mPresenter!!.loadData(mPage)
    }

    override fun refreshView() {
        progressDialog!!.dismiss()
        mRecyclerViewMsg.refreshComplete()
        // This passes whatever mList now refers to, which onListSucc may have just replaced.
        mAdapter!!.refresh(mList)
    }

    // Ending the refresh state here lets the list be pulled or loaded again after a failure; a
    // failed later page is asked for again on the next load-more.
    override fun onError(msg: String) {
        if (mPage > 1) mPage--
        progressDialog!!.dismiss()
        mRecyclerViewMsg.refreshComplete()
        Tools.msgBox(this@UserMsgCenterActivity,msg)
    }

    override fun onListSucc(list: ArrayList<MsgCenterData>) {
        // An empty result clears the list only on page 1; an empty page 3, for example, leaves the
        // shown items unchanged.
        if (list.isEmpty()){
            if (mPage==1){
                mList = list
            }
        }else{
            // A later page appends to a non-empty list: 10 shown items plus a page-2 result of 10
            // gives 20. A later page that arrives while the list is empty replaces it.
            if (mList.isNotEmpty() && mPage!=1){
                mList.addAll(list)
            }else{
                mList = list
            }
        }
        refreshView()
    }

    override fun onReadSucc(response: String) {
        Tools.msgBox(this@UserMsgCenterActivity,response)
        // Restarting the list's refresh reloads from page 1 through onRefresh, so the read state
        // comes from the server.
        mRecyclerViewMsg.refresh()
    }
}
