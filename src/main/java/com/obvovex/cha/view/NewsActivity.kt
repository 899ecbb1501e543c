/*
 * Shows a list of news items in an XRecyclerView. onCreate first sets up the list, then creates
 * the presenter and adapter, then asks the presenter to load. The presenter replies through the
 * NewsView callbacks: onNewsSucc hands over the new list and onError passes a message, and both
 * close the progress dialog opened by loadData. Because loadData uses mPresenter, setUp must run
 * before it.
 */
package com.obvovex.cha.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.NewsAdapter
import com.obvovex.cha.iface.NewsView
import com.obvovex.cha.model.domain.NewsData
import com.obvovex.cha.presenter.NewsPresenter
import com.obvovex.cha.util.Tools

/**
 * 资讯Activity
 */
class NewsActivity : BaseActivity(), NewsView {
    /**
     * Each successful load replaces this list rather than adding to it, and refreshView then
     * passes it to the adapter.
     */
    private var mList = ArrayList<NewsData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_recyclerview)

        initView()
        setUp()
        // loadData dereferences mPresenter with !!, so it has to come after setUp.
        loadData()

    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        findViewById<XRecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(applicationContext)
    }

    private var mPresenter: NewsPresenter? = null
    override fun setUp() {
        mPresenter = NewsPresenter(applicationContext,this)
        mAdapter = NewsAdapter(applicationContext, mList)
        findViewById<XRecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    private var mAdapter: NewsAdapter? = null
    override fun loadData() {
        progressDialog!!.show()
        mPresenter!!.loadData()
    }

    override fun refreshView() {
        mAdapter!!.refresh(mList)
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this,msg)
    }

    /**
     * The flag b is not read here; only the list is used.
     */
    override fun onNewsSucc(b: Boolean, list: ArrayList<NewsData>) {
        mList = list
        refreshView()
        progressDialog!!.dismiss()
    }
}
