/*
 * Lets the user type a search term or pick one from a saved history, then returns it in the result
 * Intent under "data" and finishes. The history lives in ACache under "list" as one
 * comma-separated string. It is loaded into mList on start and written back by saveKey. Typed text
 * is checked against mLocalList, the history as loaded, not against mList. initView installs the
 * listeners before setUp builds the adapter over mList, so mAdapter is set before any listener can
 * fire.
 */
package com.obvovex.cha.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.obvovex.cha.R
import com.obvovex.cha.adapter.SearchAdapter
import com.obvovex.cha.util.ACache
import com.zyyoona7.lib.logd
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    private var mAdapter: SearchAdapter? = null
    private var mList: ArrayList<String> = ArrayList()
    private var mLocalList: List<String>? = null

    override fun loadData() {
        TODO("not implemented")
    }

    override fun refreshView() {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initView()
        setUp()
    }

    override fun initView() {
        try {
            // Any exception here is only printed, and the history then stays out of mList.
            val history = ACache.get(applicationContext).getAsString("list")
            mLocalList = history.split(",")
            logd(mLocalList.toString())
            mList.addAll(mLocalList!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mBtnBackSearch.setOnClickListener { onBackPressed() }
        mTvSearch.setOnClickListener {
            val text = mEditSearch.text.toString()
            // A new term is stored and returned. A term already in the loaded history is returned
            // without saving again. After Clear, mLocalList is null, so every term takes the
            // saving path.
            if (text.isNotEmpty()) {
                if (mLocalList != null) {
                    if (!mLocalList!!.contains(text)) {
                        mList.add(text)
                        // saveKey copies the edit text into the result before the field is cleared
                        // here, so the caller still gets the typed term.
                        saveKey()
                        mEditSearch.setText("")
                    } else {
                        val data = Intent()
                        data.putExtra("data", mEditSearch.text.toString())
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                } else {
                    mList.add(text)
                    saveKey()
                    mEditSearch.setText("")
                }
                mAdapter!!.refresh(mList)
            }
        }
        // Follows the same steps as the search button. Only the ACTION_DOWN of Enter is consumed,
        // and other keys return false so default handling still runs.
        mEditSearch.setOnKeyListener({ _, keyCode, keyEvent ->
            if (KeyEvent.KEYCODE_ENTER == keyCode && keyEvent.action == KeyEvent.ACTION_DOWN) {
                val text = mEditSearch.text.toString()
                if (text.isNotEmpty()) {
                    if (mLocalList != null) {
                        if (!mLocalList!!.contains(text)) {
                            mList.add(text)
                            saveKey()
                            mEditSearch.setText("")
                        } else {
                            val data = Intent()
                            data.putExtra("data", mEditSearch.text.toString())
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                    } else {
                        mList.add(text)
                        saveKey()
                        mEditSearch.setText("")
                    }
                    mAdapter!!.refresh(mList)
                }
                true
            } else {
                false
            }
        })

        mTvClear.setOnClickListener {
            ACache.get(applicationContext).remove("list")
            // mList becomes a new instance, so the adapter is refreshed with it to keep item
            // positions matching mList.
            mList = ArrayList()
            mLocalList = null
            mAdapter!!.refresh(mList)
        }

        mListSearch.setOnItemClickListener { _, _, position, _ ->
            val data = Intent()
            // The position indexes mList, the same list the adapter was last refreshed with.
            data.putExtra("data", mList[position])
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    // Stores the search history as a comma-separated list and returns the entered text
    private fun saveKey() {
        // Terms are joined with commas and no escaping, so ["a", "b"] becomes "a,b". A term
        // containing a comma reads back on the next start as two entries.
        var list = ""
        mList.forEach {
            if (list.isEmpty()) list = it else list += ",$it"
        }
        ACache.get(applicationContext).put("list", list)
        val data = Intent()
        data.putExtra("data", mEditSearch.text.toString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun setUp() {
        mAdapter = SearchAdapter(applicationContext, mList)
        mListSearch.adapter = mAdapter
    }

}
