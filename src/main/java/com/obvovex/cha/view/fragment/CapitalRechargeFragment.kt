/*
 * Lists a year's recharge records with pull-to-refresh. onCreateView calls initView, setUp and
 * loadData in that order. setUp creates the presenter and reads the "year" argument, and loadData
 * is a no-op until that has happened. Results come back through onListSucc, which swaps in the new
 * list and refreshes the adapter, and through onError, which ends the refresh spinner and shows
 * the message.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.CapitalRechageAdapter
import com.obvovex.cha.iface.CapitalRechargeView
import com.obvovex.cha.model.domain.CapitalRechargeData
import com.obvovex.cha.presenter.CapitalRechargePresenter
import com.obvovex.cha.util.Tools
import kotlinx.android.synthetic.main.fragment_capital_recharge.view.*

class CapitalRechargeFragment : BaseFragment(), CapitalRechargeView {

    private var mList = ArrayList<CapitalRechargeData>()
    private var mAdapter : CapitalRechageAdapter? = null
    private var mPresenter : CapitalRechargePresenter? = null
    // Set from the required "year" argument; the !! in setUp throws when it is absent.
    private var mYear = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_capital_recharge, null)
        initView()
        setUp()
        loadData()
        return mRootView!!
    }

    override fun initView() {
        mRootView!!.mRecyclerViewRecharge.layoutManager = LinearLayoutManager(context)
        mAdapter = CapitalRechageAdapter(context, mList)
        mRootView!!.mRecyclerViewRecharge.adapter = mAdapter!!
        // Load-more is disabled, so only a pull reaches the listener; each pull repeats the same
        // year request.
        mRootView!!.mRecyclerViewRecharge.setLoadingMoreEnabled(false)
        mRootView!!.mRecyclerViewRecharge.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadMore() {

            }
        })
    }

    override fun loadData() {
        mPresenter?.loadData(mYear)
    }

    // mRootView outlives the fragment's view, so a presenter callback arriving after the screen
    // has gone still finds it.
    override fun refreshView() {
        mRootView!!.mRecyclerViewRecharge.refreshComplete()
        mAdapter!!.refresh(mList)
    }

    override fun setUp() {
        arguments!!.let {
            mYear = it.getString("year")!!
            mPresenter = CapitalRechargePresenter(context, this)
        }
    }

    override fun onError(msg: String) {
        mRootView!!.mRecyclerViewRecharge.refreshComplete()
        // When the fragment has no context the message box is skipped, though the spinner has
        // already been stopped.
        Tools.msgBox(context ?: return, msg)
    }

    override fun onListSucc(list: ArrayList<CapitalRechargeData>) {
        // The new list replaces the old one, and the adapter gets it through refresh.
        mList = list
        refreshView()
    }


}
