/*
 * Collects a coin search term, stores new terms as SearchKeyData rows through SugarRecord, and
 * shows those rows as a history list. Both the keyboard's search action and the second search
 * button run postSearchKey. That method saves the term if needed, reloads the list, posts a
 * BusEvent carrying the term and then leaves the screen. setUp builds the list on its first call
 * and refreshes it on later calls, so refreshView just calls it again.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.orm.SugarRecord
import com.obvovex.cha.R
import com.obvovex.cha.adapter.SearchKeyAdapter
import com.obvovex.cha.model.domain.SearchKeyData
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import kotlinx.android.synthetic.main.activity_search_coin.*

class SearchCoinActivity : BaseActivity() {

    private var mAdapter: SearchKeyAdapter? = null

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_coin)
        initView()
        setUp()
    }

    override fun initView() {

        mBtnCoinSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var ret = false
                // Only the IME search action is consumed, and other editor actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    postSearchKey()
                    ret = true
                }
                return ret
            }

        })

        mBtnCoinBack.setOnClickListener { onBackPressed() }

        mBtnCoinSearch2.setOnClickListener { postSearchKey() }

        mTvClearLog.setOnClickListener {
            SugarRecord.deleteAll(SearchKeyData::class.java)
            refreshView()
        }

    }

    private fun postSearchKey() {
        val busEvent = BusEvent()
        busEvent.action = Config.SEARCHEBYNAME

        val searchKey = mBtnCoinSearch.text.trim().toString()
        // A blank term is still posted, with an empty string as its payload, and is not saved. A
        // non-blank term is saved only when no row has the same key, so entering "btc" twice keeps
        // one row.
        if (!TextUtils.isEmpty(searchKey)) {
            busEvent.`object` = searchKey

            // When the table is empty, the key lookup is skipped and the row is saved directly.
            val queryAll = SugarRecord.listAll(SearchKeyData::class.java)
            val searchKeyData = SearchKeyData()
            searchKeyData.key = searchKey
            if (queryAll.size > 0) {
                val find = SugarRecord.find<SearchKeyData>(SearchKeyData::class.java,
                        "key = ? ", searchKey)
                if (find.isEmpty()) {
                    searchKeyData.save()
                }
            } else {
                searchKeyData.save()
            }

        } else {
            busEvent.`object` = ""
        }
        refreshView()

        BusProvider.getInstance().post(busEvent)
        onBackPressed()
    }

    override fun setUp() {
        // refreshView calls setUp again, so the divider is added with the adapter, once.
        if (mAdapter == null) mCoinSearchRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        val keyList = ArrayList<SearchKeyData>()
        try {
            val queryAll = SugarRecord.listAll(SearchKeyData::class.java)
            // The rows are reversed so that the last row listAll returns comes first. If the query
            // throws, the list is shown empty.
            queryAll.reverse()
            keyList.addAll(queryAll)
        } catch (ignored: Exception) {
        }

        if (mAdapter == null) {
            mAdapter = SearchKeyAdapter(applicationContext, keyList)
            mCoinSearchRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
            mCoinSearchRecyclerView.adapter = mAdapter
        } else {
            mAdapter!!.refresh(keyList)
        }

    }

    override fun refreshView() {
        setUp()
    }

}
