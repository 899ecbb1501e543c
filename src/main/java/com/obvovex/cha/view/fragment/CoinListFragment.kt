/*
 * Shows coin products in a two-column paged grid, filtered by a price range from the arguments and
 * a name keyword from bus events. The fragment registers on the event bus in onCreateView and
 * unregisters in onDestroy. onResume either posts a login-limit event when no cached user exists
 * or reloads page 1. Pull-to-refresh resets mPage to 1 and load-more increments it. onListSucc
 * then replaces or appends to mList, and refreshView updates the adapter and shows the empty view
 * when the list is empty.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.CoinListAdapter
import com.obvovex.cha.iface.CoinListView
import com.obvovex.cha.model.domain.CoinData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.presenter.CoinListPresenter
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.fragment_coinlist.view.*

class CoinListFragment : BaseFragment() ,CoinListView {

    var instance : CoinListFragment? = null
    private var mAdapter : CoinListAdapter? = null
    private var mList = ArrayList<CoinData>()
    private var mPresenter: CoinListPresenter? = null
    private var mCoinListRecyclerView : XRecyclerView? = null
    // This is the 1-based page sent to the presenter; onListSucc reads it to choose between
    // replacing and appending.
    private var mPage = 1
    // The range 0 to 9999999 stays in force when the arguments lack minPrice or maxPrice.
    private var minPrice = 0
    private var maxPrice = 9999999
    private var mProductName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_coinlist, null)
        BusProvider.getInstance().register(this)
        initView()
        // No load starts here; the first request comes from onResume, after setUp has created the
        // presenter that loadData dereferences.
        setUp()

        return mRootView!!
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    /*
        接收搜索关键字并重新加载
     */
    @Subscribe
    fun onPostEvent(event: BusEvent) {
        if (event.action == Config.SEARCHEBYNAME) {
            // The event payload becomes the name filter via toString; the reload starts at page 1.
            mProductName = event.getObject().toString()
            mPage = 1
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        // The cached "user" object gates loading: without it nothing is fetched and a LOGINLIMIT
        // event is posted instead.
        val user = ACache.get(context).getAsObject("user") as UserData?
        if (user == null) {
            val event = BusEvent()
            event.action = Config.LOGINLIMIT
            BusProvider.getInstance().post(event)
        } else {
            // Reloads from page 1, so pages loaded before are not appended again.
            mPage = 1
            loadData()
        }
    }

    override fun initView() {
        mCoinListRecyclerView = mRootView!!.mCoinListRecyclerView
        mCoinListRecyclerView!!.layoutManager = GridLayoutManager(context, 2)
        // The adapter starts with the initial mList, and refreshView passes whichever list mList
        // holds later.
        mAdapter = CoinListAdapter(context!!, mList)
        mCoinListRecyclerView!!.adapter = mAdapter!!

        if(arguments != null){
            arguments!!.let {
                minPrice = it.getInt("minPrice", 0)
                maxPrice = it.getInt("maxPrice", 9999999)
            }
        }

        mCoinListRecyclerView!!.setLoadingListener(object : XRecyclerView.LoadingListener{

            override fun onRefresh() {
                mPage = 1
                mPresenter!!.loadData(mPage, minPrice, maxPrice, mProductName)
            }

            override fun onLoadMore() {
                // For example, after pages 1 and 2, a load-more requests page 3 and onListSucc
                // appends its items.
                mPage ++
                mPresenter!!.loadData(mPage, minPrice, maxPrice, mProductName)
            }
        })
    }

    override fun loadData() {
        mPresenter!!.loadData(mPage, minPrice, maxPrice, mProductName)
    }

    override fun refreshView() {
        mCoinListRecyclerView!!.refreshComplete()
        mAdapter!!.refresh(mList)
        showEmptyView(mList.isEmpty())
    }

    override fun setUp() {
        mPresenter = CoinListPresenter(context!!, this)
        instance = this
    }

    override fun onVisible() {
        super.onVisible()

    }

    override fun onError(msg: String) {
        // Errors only stop the spinner; no message is shown and the list is left as it was.
        mCoinListRecyclerView!!.refreshComplete()
    }

    override fun onListSucc(list: ArrayList<CoinData>) {
        // Every successful response, even an empty one, posts LOGINSUCC before the list is
        // handled.
        val event = BusEvent()
        event.action = Config.LOGINSUCC
        BusProvider.getInstance().post(event)
        // An empty page keeps the current list unless it is page 1; then the list becomes empty
        // and refreshView shows the empty view.
        if(list.isEmpty()){
            mCoinListRecyclerView!!.refreshComplete()
            if (mPage == 1){
                mList = list
            }
        }else{
            // Replace on page 1 or when nothing is loaded yet, otherwise append; for example, page
            // 1 gives 10 items, page 2 adds 10 more, and mList holds 20.
            if(mList.isEmpty() ||mPage == 1){
                mList = list
            }else{
                mList.addAll(list)
            }
        }

        refreshView()
    }

}
