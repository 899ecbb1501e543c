/*
 * A screen that shows product types as swipeable tabs, one ProductFragment per type, and passes
 * filter and search results to listeners on the event bus. onCreate runs initView, setUp and
 * loadData in that order. The presenter then calls onLoadSucc or onError, and both close the
 * progress dialog. onLoadSucc stores the list and calls refreshView, which builds the pages and
 * selects the tab for the type id passed in the intent.
 */
package com.obvovex.cha.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.obvovex.cha.R
import com.obvovex.cha.adapter.AllProAdapter
import com.obvovex.cha.iface.AllProView
import com.obvovex.cha.model.domain.AllProTypeData
import com.obvovex.cha.presenter.AllProPresenter
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.fragment.ProductFragment
import com.obvovex.cha.view.widget.MDProgressDialog
import com.obvovex.cha.view.widget.WaterMarkView
import kotlinx.android.synthetic.main.actvitity_all_product.*

import org.jetbrains.anko.startActivityForResult

class AllProudctActivity : BaseActivity(), AllProView {
    override fun setUp() {
        mPresenter = AllProPresenter(applicationContext, this)
        // The type id arrives as a string extra. If it is null or empty, mType stays 0 and no tab
        // is preselected unless some type has id 0.
        var type = intent.extras.getString("input.productTypeId")
        if (!type.isNullOrEmpty()) {
            mType = type.toInt()
        }
    }

    override fun loadData() {
        progressDialog!!.show()
        mPresenter!!.loadData()
    }

    override fun refreshView() {
        // Fragments are built in list order, so page index i matches list index i. Each fragment
        // receives its type id under the "productTypeId" argument.
        for (dt in mList) {
            var fragment = ProductFragment()
            var bundle = Bundle()
            bundle.putInt("productTypeId", dt.id)
            fragment.setArguments(bundle)
            mFragments.add(fragment)
        }

        mAdapter = AllProAdapter(supportFragmentManager, applicationContext, mList, mFragments)
        mAllProViewPager.adapter = mAdapter
        // Setting the limit to the list size keeps every page alive rather than letting off-screen
        // pages be destroyed.
        mAllProViewPager.offscreenPageLimit = mList.size
        mAllProTabLayout.setupWithViewPager(mAllProViewPager)
        // select the tab of the requested product type
        var i = 0
        // For example, with ids [5, 8, 12] and mType 8, the loop stops at i = 1 and the second tab
        // is shown. With no match, the pager keeps its initial page.
        for (dt in mList) {
            if (dt.id == mType) {
                mAllProViewPager.currentItem = i
                break
            }
            i++
        }
        mAdapter!!.refresh(mList)
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools!!.showToast(this, msg)
    }

    override fun onLoadSucc(isCache: Boolean, list: ArrayList<AllProTypeData>) {
        progressDialog!!.dismiss()
        mList = list
        refreshView()
    }

    /**
     * Runs on every resume: the watermark is created the first time and only updated afterwards.
     */
    private fun setWaterMark() {
        if (markView == null) {
            markView = WaterMarkView.setWaterMark(this)
        } else {
            markView!!.updateInfoIfNeed()
        }
    }

    // 3000: filter result, 4000: search result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            // The filter screen returns its choices as a JSON string. It is parsed and posted with
            // POSTRESULT, and an empty string posts nothing.
            var strResult = data!!.extras.getString("data")
            if (strResult!!.length > 0) {
                mResult = JSON.parseObject(strResult)
                var event = BusEvent()
                event.setObject(mResult)
                event.setAction(Config.POSTRESULT)
                BusProvider.getInstance().post(event)
            }
        }
        if(requestCode == 4000 && resultCode == RESULT_OK){
            var strResult = data!!.extras.getString("data")
            // The search text is posted unparsed with POSTSEARCH.
            if(strResult.length > 0) {
                var event = BusEvent()
                event.setObject(strResult)
                event.setAction(Config.POSTSEARCH)
                BusProvider.getInstance().post(event)
            }
        }else if(requestCode == 4000 && resultCode == Activity.RESULT_CANCELED){
            var event = BusEvent()
            event.setAction(Config.SEARCHCLEAR)
            BusProvider.getInstance().post(event)
        }
    }

    override fun onResume() {
        super.onResume()

        setWaterMark()
    }

    private var mPresenter: AllProPresenter? = null
    private var mAdapter: AllProAdapter? = null
    private var mList: ArrayList<AllProTypeData> = ArrayList<AllProTypeData>()
    private var mFragments = ArrayList<ProductFragment>()
    private var mType = 0
    private var mResult: JSONObject = JSONObject()
    private var markView: WaterMarkView? = null



    override fun initView() {
        // The dialog must exist before loadData calls show on it, which onCreate's call order
        // guarantees.
        progressDialog = MDProgressDialog(this)
        mBtnBack.setOnClickListener {
            onBackPressed()
        }
        mBtnChoose.setOnClickListener {
            startActivityForResult<FilterActivity>(3000)
        }
        // MULTIPLY with black tints the icon's drawable black.
        mBtnChoose.drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY)
        mBtnSearch.setOnClickListener {
            startActivityForResult<SearchActivity>(4000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvitity_all_product)

        // initView must run before loadData so that progressDialog is already set.
        initView()
        setUp()
        loadData()
    }
}
