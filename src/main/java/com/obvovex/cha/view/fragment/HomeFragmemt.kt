/*
 * Shows the home feed as a pull-to-refresh list that a HomePresenter fills through the HomeView
 * callbacks. After the activity is created, initView builds the list and starts the spinner, setUp
 * makes the presenter, and loadData asks it for the home data. This order matters because loadData
 * uses the presenter that setUp creates. onSucc turns the returned HomeData into HomeStyleData
 * rows, stops the spinner and gives the adapter a copy of the rows, while onError stops the
 * spinner and shows the message as a toast.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvovex.cha.R
import com.obvovex.cha.adapter.HomeStyleListAdapter
import com.obvovex.cha.iface.HomeView
import com.obvovex.cha.model.domain.HomeData
import com.obvovex.cha.model.domain.HomeStyleData
import com.obvovex.cha.presenter.HomePresenter
import com.obvovex.cha.util.Tools

class HomeFragmemt : BaseFragment(), HomeView {

    private var mList: List<HomeStyleData> = arrayListOf()
    private lateinit var mAdapter: HomeStyleListAdapter
    private lateinit var mPresenter: HomePresenter
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView:RecyclerView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_home, null)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        setUp()
        loadData()
    }

    override fun setUp() {
        mPresenter = HomePresenter(requireContext(), this)
    }

    override fun initView() {
        mSwipeRefreshLayout = mRootView!!.findViewById(R.id.mSwipeRefreshLayout)
        mRecyclerView=mRootView!!.findViewById(R.id.mRecyclerview)
        mAdapter = HomeStyleListAdapter(requireContext(), mList.toMutableList())
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // The spinner is started by code because the first load comes from loadData, not from a
        // pull.
        mSwipeRefreshLayout.isRefreshing = true
        mSwipeRefreshLayout.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                loadData()
            }
        })
    }

    override fun loadData() {
        mPresenter.loadHome()
    }

    override fun refreshView() {
        // The adapter gets a new mutable copy, so a later reassignment of mList does not change
        // the list the adapter holds.
        mAdapter.refresh(false, mList.toMutableList())
    }

    override fun onSucc(list: ArrayList<HomeData>, isCache: Boolean) {
        // isCache is not read, so cached and network results replace the rows in the same way.
        mList = HomeStyleData().getBean(list)
        mSwipeRefreshLayout.isRefreshing = false
        refreshView()
    }

    override fun onError(e: Exception) {
        mSwipeRefreshLayout.isRefreshing = false
        Tools.showToast(requireContext(),e.localizedMessage)
    }

}
