/*
 * Shows a paged product list for one product type in an XRecyclerView, and reloads it through
 * ProductPresenter whenever paging, filters or search change. onActivityCreated calls initView,
 * setUp and loadData in that order: setUp needs the recycler view that initView finds, and
 * loadData does nothing until setUp has created the presenter. Filter and search state lives in
 * mResult, mProductName and mPage. Bus events, the loading listener and the filter screen result
 * rewrite these fields before asking the presenter for a page. The presenter answers through
 * onLoadSucc or onError, and both stop the recycler's refresh animation.
 */
package com.obvovex.cha.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.ProductAdapter
import com.obvovex.cha.iface.ProductView
import com.obvovex.cha.model.domain.ProductData
import com.obvovex.cha.presenter.ProductPresenter
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.Tools
import com.squareup.otto.Subscribe

class ProductFragment : BaseFragment(), ProductView {
    private var mRecyclerView: XRecyclerView? = null
    private var mAdapter: ProductAdapter? = null
    private var mPresenter: ProductPresenter? = null
    /**
     * The adapter is built with this list, but onLoadSucc may swap in a new list, so refreshView
     * hands the current one to the adapter.
     */
    private var mList = ArrayList<ProductData>()
    private var mResult: JSONObject? = null
    /**
     * Page numbers start at 1; every request that restarts the list sets this back to 1 first.
     */
    private var mPage = 1
    private var mProductName = ""
    private var productTypeId = 0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_recyclerview, null)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        setUp()
        loadData()
    }

    override fun initView() {
        try {
            // Registering on the bus lets onPostEvent receive filter and search events; a
            // registration failure is only printed.
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mRecyclerView = mRootView!!.findViewById<View>(R.id.recyclerView) as XRecyclerView
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                mPage = 1
                mPresenter!!.loadDataByFilter(productTypeId, mResult, mProductName, mPage)
            }

            override fun onLoadMore() {
                // Increments before requesting, so after page 1 the next load asks for page 2.
                mPage++
                mPresenter!!.loadDataByFilter(productTypeId, mResult, mProductName, mPage)
            }

        })
    }

    override fun loadData() {
        if (mPresenter != null) {
            mRecyclerView!!.refresh()
            mPresenter!!.loadDataByFilter(productTypeId, mResult, mProductName, mPage)
        }
    }

    override fun refreshView() {
        mRecyclerView!!.refreshComplete()
        mAdapter!!.refresh(mList)
    }

    override fun setUp() {
        mPresenter = ProductPresenter(context!!, this)
        // The fragment must be created with arguments holding productTypeId, or the non-null
        // assertion throws.
        productTypeId = arguments!!.getInt("productTypeId")
        mAdapter = ProductAdapter(context!!, mList)
        mRecyclerView!!.adapter = mAdapter
    }

    override fun onError(msg: String) {
        mRecyclerView!!.refreshComplete()
        Tools.showToast(context!!, msg)
    }

    // The first page replaces the list, later pages are appended to it
    override fun onLoadSucc(isCache: Boolean, list: ArrayList<ProductData>) {
        // For example, an empty page 1 clears the list, an empty page 3 keeps what is shown, and
        // ten items on page 2 replace an empty list but are appended to a non-empty one.
        if (list.isEmpty()) {
            if (mPage == 1)
                mList = list
        } else if (mList.isEmpty() || mPage == 1)
            mList = list
        else
            mList.addAll(list)

        refreshView()
    }

    @Subscribe
    fun onPostEvent(busEvent: BusEvent) {
        when {
            busEvent.action == Config.POSTRESULT -> {
                mResult = busEvent.`object` as JSONObject
                mPage = 1
                mPresenter!!.loadDataByFilter(productTypeId, mResult, mProductName, mPage)
            }
            busEvent.action == Config.FILTER_RESET -> {
                mResult = null
                mPage = 1
                // A reset asks for unfiltered data through loadData, while the other events keep
                // using loadDataByFilter.
                mPresenter!!.loadData(productTypeId, mProductName, mPage)
            }
            busEvent.action == Config.POSTSEARCH -> {
                mProductName = busEvent.`object`.toString()
                mPage = 1
                mPresenter!!.loadDataByFilter(productTypeId, mResult, mProductName, mPage)
            }
            busEvent.action == Config.SEARCHCLEAR -> {
                mResult = null
                mProductName = ""
                mPage = 1
                mPresenter!!.loadDataByFilter(productTypeId, mResult, mProductName, mPage)
            }
        }
    }

    // Filter screen returns its selection as a JSON string under "data"
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 3000 and RESULT_OK is read; an empty string leaves the
        // filter and the list unchanged.
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            val jsonData = data!!.extras!!.getString("data")!!
            if (jsonData.isNotEmpty()) {
                mResult = JSON.parseObject(jsonData)
                mPresenter!!.loadDataByFilter(productTypeId, mResult, mProductName, mPage)
            }
        }
    }
}
