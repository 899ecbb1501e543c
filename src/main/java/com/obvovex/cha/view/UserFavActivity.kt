/*
 * Shows the user's favourites in a paged, pull-to-refresh list and lets the menu delete them all.
 * The activity asks UserFavPresenter for a page and gets results back through the UserFavView
 * callbacks. onFavSucc merges the page into mList, onDelAllSucc empties it, and onError only stops
 * the indicators. setUp must run before loadData can send anything. The progress dialog is shown
 * only on the first load or on a delete-all, and each of these callbacks dismisses it.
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
import com.obvovex.cha.adapter.UserFavAdapter
import com.obvovex.cha.iface.UserFavView
import com.obvovex.cha.model.domain.UserFavData
import com.obvovex.cha.presenter.UserFavPresenter
import com.obvovex.cha.util.Tools
import kotlinx.android.synthetic.main.activity_user_fav.*

class UserFavActivity : BaseActivity(), UserFavView {
    private var mAdapter: UserFavAdapter? = null
    private var mPresenter: UserFavPresenter? = null
    // Page the next response belongs to. onFavSucc reads it to choose between replacing and
    // appending, so it must be set before each request goes out.
    private var mPage = 1
    // Replaced by onFavSucc for page 1, extended for later pages, and cleared by onDelAllSucc; the
    // adapter only sees the new list through refersh.
    private var mList = ArrayList<UserFavData>()

    // Lets only the first loadData call show the progress dialog, so later refreshes rely on the
    // list's own indicator.
    private var isFirstIn = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_fav)
        initView()
        setUp()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fav, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_del -> {
                progressDialog!!.show()
                // Passes the whole current list, and the dialog stays up until onDelAllSucc or
                // onError dismisses it.
                mPresenter!!.delAll(mList)
            }
            android.R.id.home -> {
                finish()
            }
        }
        return true
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        mRecyclerViewFav!!.layoutManager = LinearLayoutManager(applicationContext)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider)!!)
        mRecyclerViewFav.addItemDecoration(divider)
        mRecyclerViewFav!!.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                mPage = 1
                loadData()
            }

            override fun onLoadMore() {
                // Increments the page before asking. For example, after page 1 the request is for
                // page 2, and onFavSucc then appends instead of replacing.
                mPresenter!!.loadMoreData(++mPage)
            }

        })
    }

    override fun setUp() {
        mPresenter = UserFavPresenter(applicationContext, this)
        mAdapter = UserFavAdapter(applicationContext, mList)
        mRecyclerViewFav.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the list is reloaded from the first page after
        // leaving it.
        mPage = 1
        loadData()
    }

    override fun loadData() {
        // Does nothing while the presenter is still null, that is, before setUp has run.
        if (mPresenter != null) {
            if (isFirstIn) {
                isFirstIn = false
                progressDialog!!.show()
            }
            mPresenter!!.loadData(mPage)
        }
    }

    override fun refreshView() {
        mRecyclerViewFav!!.refreshComplete()
        // The adapter is handed mList again because onFavSucc and onDelAllSucc can swap it for a
        // different list object.
        mAdapter!!.refersh(mList)
        showEmptyView(mList.size == 0)
    }


    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        mRecyclerViewFav!!.refreshComplete()
        Tools.msgBox(this, msg)
    }

    override fun onFavSucc(list: ArrayList<UserFavData>) {
        if (mPage == 1) mList = list else mList.addAll(list)
        refreshView()
        progressDialog!!.dismiss()
    }

    override fun onDelAllSucc(response: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, response)
        mList = arrayListOf()
        refreshView()
    }
}
