/*
 * Lists quota records page by page, filtered by a search name and a type chosen in the spinner,
 * and lets the user return part of a row's quota through a dialog. Requests go through
 * UserQuotaPresenter, which answers through the UserQuotaView callbacks onListSucc, onError and
 * backQuotaSucc. mPage, mName and mType are the shared query state read on every load. onCreate
 * runs initView, then setUp to create the presenter, then the first load, so listeners that use
 * mPresenter with !! depend on setUp having run first.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.UserQuotaAdapter
import com.obvovex.cha.iface.UserQuotaView
import com.obvovex.cha.model.domain.QuotaData
import com.obvovex.cha.presenter.UserQuotaPresenter
import com.obvovex.cha.util.Tools
import kotlinx.android.synthetic.main.activity_quota.*

class UserQuotaActivity : BaseActivity(), UserQuotaView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quota)
        initView()
        setUp()
        progressDialog!!.show()
        loadData()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        mRecyclerViewQuota.layoutManager = LinearLayoutManager(applicationContext)
        mSpinnerQuota.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Changing the type restarts from page 1 with whatever name is current.
                mType = position
                mRecyclerViewQuota.refresh()
                mPage = 1
                mPresenter!!.loadData(mName, mType, mPage)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
        mAdapter = UserQuotaAdapter(applicationContext, mList)
        mRecyclerViewQuota.adapter = mAdapter
        mRecyclerViewQuota.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Pull-to-refresh reloads from page 1.
                mPage = 1
                loadData()
            }

            override fun onLoadMore() {
                // The page counter moves forward before the request and is not rolled back after
                // an error or an empty page.
                mPage++
                mPresenter!!.loadData(mName, mType, mPage)
            }

        })
        // One dialog view is inflated and reused for every row. Its text in countEdit carries over
        // between openings.
        val view = LayoutInflater.from(this).inflate(R.layout.view_for_dialog_quota, null)
        val countEdit = view.findViewById<EditText>(R.id.count)
        mAdapter!!.setOnBackListener(object : UserQuotaAdapter.onBackBtnClickListener {
            override fun onClick(position: Int) {
                // The dialog view is reused, so detach it from the previous dialog first
                (view.parent as? ViewGroup)?.removeView(view)
                AlertDialog.Builder(this@UserQuotaActivity)
                        .setTitle("请输入回退配置")
                        .setView(view)
                        .setPositiveButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setNegativeButton("确定") { dialog, _ ->
                            dialog.dismiss()
                            // An empty count just closes the dialog. Otherwise the row's
                            // memberQuotaId and the raw text are passed on as entered.
                            if (countEdit.text.toString().isNotEmpty()) {
                                progressDialog!!.show()
                                mPresenter!!.backQuota(mList[position].memberQuotaId, countEdit.text.toString())
                            }
                        }
                        .create()
                        .show()
            }
        })
        mBtnQuota.setOnClickListener {
            // mName is overwritten even when empty: no search runs then, but later refresh and
            // load-more calls use the cleared name.
            mName = mEditQuota.text.toString()
            if (mName.isNotEmpty()) {
                progressDialog!!.show()
                mPage = 1
                mPresenter!!.loadData(mName, mType, mPage)
            }
        }
    }

    override fun setUp() {
        mPresenter = UserQuotaPresenter(applicationContext, this)
    }

    // Sends the current query state unchanged; callers reset mPage first when they want page 1.
    override fun loadData() {
        mPresenter?.loadData(mName, mType, mPage)
    }

    // Stops the pull-to-refresh or load-more indicator as well as the progress dialog, and leaves
    // mList as it was.
    override fun onError(msg: String) {
        mRecyclerViewQuota.refreshComplete()
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }

    override fun refreshView() {
        progressDialog!!.dismiss()
        mRecyclerViewQuota.refreshComplete()
        // mList may be a new instance after onListSucc, so it is handed to the adapter again here.
        mAdapter!!.refresh(mList)
    }

    override fun onListSucc(list: ArrayList<QuotaData>) {
        // For example, page 1 with 10 rows replaces mList, page 2 with 10 rows appends to give 20,
        // an empty page 3 keeps the 20, and an empty page 1 clears the list. A non-empty reply
        // also replaces the list whenever mList is empty, whatever the page.
        if (list.isEmpty()) {
            mRecyclerViewQuota.refreshComplete()
            if (mPage == 1) mList = list
        } else {
            if (mList.isEmpty() || mPage == 1) {
                mList = list
            } else {
                mList.addAll(list)
            }
        }
        refreshView()
    }

    override fun backQuotaSucc(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }

    private var mAdapter: UserQuotaAdapter? = null
    private var mPage = 1
    private var mName = ""
    private var mType = 0
    private var mPresenter: UserQuotaPresenter? = null
    // The adapter receives this list when it is built and again on each refresh. The return dialog
    // looks up rows in it by adapter position.
    private var mList = ArrayList<QuotaData>()
}
