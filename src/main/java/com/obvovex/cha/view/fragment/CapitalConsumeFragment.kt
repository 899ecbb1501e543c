/*
 * Shows a year's capital consumption records in a pull-to-refresh list. onCreateView calls
 * initView, setUp and loadData in that order. initView binds the adapter to the empty mList, setUp
 * reads the year and type arguments and creates the presenter, and loadData asks the presenter for
 * records; loadData does nothing while mPresenter is still null. The presenter answers through
 * onListSucc, which swaps in the new list and refreshes the adapter, or through onError, which
 * ends the refresh spinner and shows the message.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.CapitalConsumeAdapter
import com.obvovex.cha.iface.CapitalConsumeView
import com.obvovex.cha.model.domain.CapitalConsumeData
import com.obvovex.cha.presenter.CapitalConsumePresenter
import com.obvovex.cha.util.Tools
import kotlinx.android.synthetic.main.fragment_capital_consume.view.*

class CapitalConsumeFragment : BaseFragment(), CapitalConsumeView {

    private var mList = ArrayList<CapitalConsumeData>()
    private var mAdapter : CapitalConsumeAdapter? = null
    private var mPresenter : CapitalConsumePresenter? = null
    // Filled from the required "year" argument in setUp; a missing value makes the !! throw.
    private var mYear = ""
    // The type code comes from the arguments and is passed with the year on every load; 2 also
    // switches the header label to 茶币.
    private var mType = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_capital_consume, null)
        initView()
        setUp()
        loadData()
        return mRootView!!
    }

    override fun initView() {
        mRootView!!.mRecyclerViewConsume.layoutManager = LinearLayoutManager(context)
        mAdapter = CapitalConsumeAdapter(context, mList)
        mRootView!!.mRecyclerViewConsume.adapter = mAdapter!!
        // Only pull-to-refresh is used: onRefresh reloads the same year and type, and onLoadMore
        // stays empty because paging is off.
        mRootView!!.mRecyclerViewConsume.setLoadingMoreEnabled(false)
        mRootView!!.mRecyclerViewConsume.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadMore() {

            }
        })
    }

    override fun loadData() {
        mPresenter?.loadData(mYear, mType)
    }

    // mRootView outlives the fragment's view, so a presenter callback arriving after the screen
    // has gone still finds it.
    override fun refreshView() {
        mRootView!!.mRecyclerViewConsume.refreshComplete()
        mAdapter!!.refresh(mList)
    }

    override fun setUp() {
        arguments!!.let {
            mYear = it.getString("year")!!
            mType = it.getInt("type")

            //茶币消费
            if(mType == 2){
                mRootView!!.mCapitalType.text = "茶币"
            }

            mPresenter = CapitalConsumePresenter(context, this)
        }
    }

    override fun onError(msg: String) {
        mRootView!!.mRecyclerViewConsume.refreshComplete()
        // If the fragment has no context, the message is skipped but the spinner has already been
        // stopped.
        Tools.msgBox(context ?: return, msg)
    }

    override fun onListSucc(list: ArrayList<CapitalConsumeData>) {
        // The presenter's list replaces mList instead of being appended, so each refresh shows
        // exactly the latest response.
        mList = list
        refreshView()
    }

}
