/*
 * Shows one type of next-order records as a paged list with pull-to-refresh and load-more, fed by
 * a NextOrderCheckPresenter. Everything is wired in onCreateView: initView finds the list and sets
 * its loading listener, setUp reads the "type" argument and creates the presenter and adapter, and
 * then the first page is requested. mPage tracks the last page asked for. onListSucc replaces or
 * extends mList according to that page, and refreshView pushes the list to the adapter and toggles
 * the empty view.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.NextOrderCheckAdapter
import com.obvovex.cha.iface.NextOrderCheckView
import com.obvovex.cha.model.domain.NextOrderData
import com.obvovex.cha.presenter.NextOrderCheckPresenter
import com.obvovex.cha.util.Tools

class NextOrderCheckFragment : BaseFragment(), NextOrderCheckView {
    private var mType = 0
    private var mPage = 1
    private var mList: ArrayList<NextOrderData> = arrayListOf()

    private lateinit var mRecyclerViewOrderCheck: XRecyclerView
    private lateinit var mPresenter: NextOrderCheckPresenter
    private lateinit var mAdapter: NextOrderCheckAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_next_order_check, null)
        // setUp needs the list view found by initView, and loadData needs the presenter made in
        // setUp, so these three calls must stay in this order.
        initView()
        setUp()
        loadData()
        return mRootView
    }


    override fun initView() {
        mRecyclerViewOrderCheck = mRootView!!.findViewById(R.id.mRecyclerViewOrderCheck)
        mRecyclerViewOrderCheck.layoutManager = LinearLayoutManager(context)
        mRecyclerViewOrderCheck.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Pull-to-refresh restarts at page 1, while load-more moves to the next page.
                mPage = 1
                mPresenter.loadData(mType, mPage)
            }

            override fun onLoadMore() {
                mPage++
                mPresenter.loadData(mType, mPage)
            }

        })
    }

    override fun loadData() {
        mPresenter.loadData(mType, mPage)
    }

    override fun refreshView() {
        mRecyclerViewOrderCheck.refreshComplete()
        mAdapter.refresh(mList)
        // The empty view shows only when no rows remain after the merge.
        showEmptyView(mList.size == 0)
    }

    override fun setUp() {
        // The caller must put a "type" int in the arguments, because a fragment with no arguments
        // throws here.
        mType = arguments!!.getInt("type")
        mPresenter = NextOrderCheckPresenter(context, this)
        mAdapter = NextOrderCheckAdapter(context, mList)
        mRecyclerViewOrderCheck.adapter = mAdapter
    }

    override fun onError(msg: String) {
        // A failed later page is asked for again on the next load-more.
        if (mPage > 1) mPage--
        mRecyclerViewOrderCheck.refreshComplete()
        Tools.msgBox(requireContext(), msg)

    }

    /**
     * An empty first page clears the list and an empty later page leaves it as it is. A non-empty
     * first page replaces the list, and a later page appends to it, so 10 rows and then 10 more
     * give 20.
     */
    override fun onListSucc(list: ArrayList<NextOrderData>) {
        if (list.isEmpty()) {
            if (mPage == 1) mList = list
        } else if (mList.isEmpty() || mPage == 1) mList = list
        else mList.addAll(list)
        refreshView()
    }

}
