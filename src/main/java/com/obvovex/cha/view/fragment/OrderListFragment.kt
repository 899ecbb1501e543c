/*
 * Shows the orders for one status in a paging XRecyclerView and loads them through
 * OrderListPresenter, which reports back through the OrderListView callbacks below. The status
 * comes from the "status" argument, and mPage tracks the page last requested: pull-to-refresh
 * resets it to 1, and load-more raises it. Each result either replaces mList or is appended to it,
 * and then refreshView hands the list to the adapter. Bus events tell the parent fragment whether
 * to show its login prompt.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.OrderAdapter
import com.obvovex.cha.iface.OrderListView
import com.obvovex.cha.model.domain.OrderData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.presenter.OrderListPresenter
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.Tools

/** 订单list的Fragment，
 * 判断是否登陆，加载订单数据
 */
class OrderListFragment : BaseFragment() , OrderListView{

    var instance: OrderListFragment? = null

    /**
     * Holds every row loaded so far; a page-1 result replaces the whole reference, and the adapter
     * receives the new list through refresh.
     */
    private var mList = ArrayList<OrderData>()
    private var mOrderRecyclerView: XRecyclerView? = null
    private var mAdapter: OrderAdapter? = null
    /**
     * A 1-based page number.
     */
    private var mPage = 1
    private var mPresenter: OrderListPresenter? = null
    private var mStatus = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_order_list, null)
        // initView runs before setUp, but the loading listener only uses mPresenter when a gesture
        // fires, and by then setUp has set it.
        initView()
        setUp()
        return mRootView
    }

    //判断是否登陆
    override fun onResume() {
        super.onResume()
        // With no cached user, a LOGINLIMIT event is posted and nothing is loaded.
        if (ACache.get(context).getAsObject("user") as UserData? == null) {
            val postEvent = BusEvent()
            postEvent.action = Config.LOGINLIMIT
            BusProvider.getInstance().post(postEvent)
        } else {
            // Reloads from page 1, so pages loaded before are not appended again.
            mPage = 1
            loadData()//加载
        }
    }

    override fun initView() {
        mOrderRecyclerView = mRootView!!.findViewById(R.id.mOrderRecyclerView)
        mOrderRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mAdapter = OrderAdapter(context, mList)
        mOrderRecyclerView!!.adapter = mAdapter
        mOrderRecyclerView!!.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // The page is raised before the request; onError lowers it again on failure.
                mPage++
                mPresenter!!.loadData(mStatus, mPage)
            }

            override fun onRefresh() {
                mPage = 1
                mPresenter!!.loadData(mStatus, mPage)
            }
        })
    }

    override fun setUp() {
        // getInt returns 0 when "status" is missing from the arguments.
        mStatus = arguments!!.getInt("status")
        mPresenter = OrderListPresenter(context!!, this)
        //存一个instance供外部调用
        instance = this
    }

    override fun loadData() {

        mPresenter!!.loadData((mStatus), mPage)
    }

    // 刷新_
    override fun refreshView() {
        mOrderRecyclerView!!.refreshComplete()
        mAdapter!!.refresh(mList)
        // The empty view follows the list size after each refresh.
        showEmptyView(mList.isEmpty())
    }

    override fun onError(msg: String) {
        // A failed later page is asked for again on the next load-more.
        if (mPage > 1) mPage--
        mOrderRecyclerView!!.refreshComplete()
        Tools.msgBox(context!!, msg)
    }


    override fun onOrderListSucc(isCache: Boolean, list: ArrayList<OrderData>) {
        val postEvent = BusEvent()
        // Any successful load is taken as proof of login, so the parent hides its prompt.
        postEvent.action = Config.LOGINSUCC
        BusProvider.getInstance().post(postEvent)
        // An empty page 1 clears the list; an empty later page keeps the rows already shown, so
        // after pages 1 and 2, an empty page 3 still shows both.
        if (list.isEmpty()) {
            mOrderRecyclerView!!.refreshComplete()
            if (mPage == 1) {
                mList = list
            }

        } else {
            // Rows are appended only for a later page when rows already exist; for example, 10
            // rows plus a 10-row page 2 gives 20. Otherwise the result replaces the list.
            if (!mList.isEmpty() && mPage != 1) {
                mList.addAll(list)
            } else {
                mList = list
            }
        }
        refreshView()//刷新
    }

    /**
     * A login limit reported by the presenter is passed to the parent the same way onResume does.
     */
    override fun loginLimit() {
        val  postEvent = BusEvent();
        postEvent.action = Config.LOGINLIMIT;
        BusProvider.getInstance().post(postEvent);
    }
}
