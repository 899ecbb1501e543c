/*
 * Lets the user pick filter options (category choices, a year and month from two spinners, and a
 * buy switch) and returns them as a JSON string in the "data" result extra. onCreate restores the
 * last submitted filter, creates the presenter and asks it to load the option list. The presenter
 * answers through onListSucc or onError. onListSucc marks the options that match the restored
 * filter and then calls refreshView, which builds the list adapter and the spinners. mFilterJson
 * is the object that gets submitted, and the adapter replaces it on every change.
 */
package com.obvovex.cha.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.adapter.FilterAdapter
import com.obvovex.cha.iface.FilterView
import com.obvovex.cha.model.domain.FilterData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.presenter.FilterPresenter
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.Tools
import com.zyyoona7.lib.logd
import kotlinx.android.synthetic.main.activity_filter.*

/**
 * 筛选
 */
class FilterActivity : BaseActivity(), FilterView {

    private var mPresenter: FilterPresenter? = null
    private var mAdapter: FilterAdapter? = null
    private var mFilterData: FilterData? = null
    private var isCanBuy = false
    private var mYear = ""
    private var mMonth = ""
    private var mFilterJson = JSONObject()
    private var mLocaFilterJson = JSONObject()
    private var mUserData: UserData? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        initView()
        setUp()
        loadData()
    }


    override fun initView() {

        // The filter saved on the last submit is restored from the "save_json" cache key and is
        // what a submit sends unless changed. Reset deletes that key. Only the buy switch is set
        // here; category choices are matched against the same object in onListSucc.
        val json = ACache.get(applicationContext).getAsString("save_json")
        if (!json.isNullOrEmpty()) {
            mLocaFilterJson = JSON.parseObject(json)
            // Both fields now point to one object, so keys written to mFilterJson also land in
            // mLocaFilterJson until the adapter supplies a new object.
            mFilterJson = mLocaFilterJson
            val isBuy = mLocaFilterJson.getBoolean("isBuy")
            if (isBuy) {
                mSwitchFilter.isChecked = true
                isCanBuy = true
            }
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)

        // A null result here means no user is cached, and the can-buy card is then hidden.
        mUserData = ACache.get(applicationContext).getAsObject("user") as UserData?

        if (mUserData == null) {
            mCardViewCanBuy.visibility = View.GONE
        }

        // Submit adds the year text and the buy flag to whatever object the adapter last reported.
        // It caches that object for the next visit and returns it with RESULT_OK.
        mBtnFilter.setOnClickListener {
            mFilterJson.put("date", mYear)
            mFilterJson.put("isBuy", isCanBuy)
            ACache.get(applicationContext).put("save_json", mFilterJson.toJSONString())
            val intent = Intent()
            intent.putExtra("data", mFilterJson.toJSONString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        mBtnReset.setOnClickListener {
            mSwitchFilter.isChecked = false
            mSpinnerFilterYear.setSelection(0)
            mSpinnerFilterMonth.setSelection(0)
            // A fresh object drops any selections the adapter reported earlier or restored.
            mFilterJson = JSONObject()
            mLocaFilterJson = mFilterJson
            mYear = ""
            mMonth = ""
            // Before the list has loaded there are no options to uncheck. Options are unchecked
            // only in the five named groups; groups with other names keep their state.
            for (item in mFilterData?.result.orEmpty()) {
                for (item2 in item.list) {
                    when (item.name) {
                        "按形状" -> {
                            item2.checked = false
                        }
                        "按生产工艺" -> {
                            item2.checked = false
                        }
                        "按系列" -> {
                            item2.checked = false
                        }
                        "按商标" -> {
                            item2.checked = false
                        }
                        "按销售方式" -> {
                            item2.checked = false
                        }
                    }
                }
            }
            // refreshView dereferences mFilterData with !!, so it may only run once the list has
            // arrived.
            if (mFilterData != null) refreshView()
            // Removing the cache key means the next visit starts with an empty filter.
            ACache.get(applicationContext).remove("save_json")

            // Other parts of the app learn about the reset through this bus event.
            val event = BusEvent()
            event.action = Config.FILTER_RESET
            BusProvider.getInstance().post(event)
        }

        // The switch only updates isCanBuy; the value is read on submit.
        mSwitchFilter.setOnCheckedChangeListener { buttonView, isChecked ->
            isCanBuy = isChecked
        }
    }

    override fun setUp() {
        mPresenter = FilterPresenter(applicationContext, this)
    }

    // The dialog shown here is dismissed in onListSucc or onError, whichever the presenter calls.
    override fun loadData() {
        progressDialog!!.show()
        mPresenter!!.loadList()
    }

    override fun refreshView() {
        // A new adapter is built on each call, from the option groups plus mLocaFilterJson (the
        // restored or reset filter).
        mAdapter = FilterAdapter(applicationContext, mFilterData!!.result,mLocaFilterJson)
        mRecyclerViewFilter.choiceMode = ListView.CHOICE_MODE_SINGLE
        mRecyclerViewFilter.adapter = mAdapter
        // Each change replaces mFilterJson with the adapter's object, so "date" and "isBuy" are
        // only added at submit.
        mAdapter!!.setOnCheckedChangeListener(object : FilterAdapter.OnCheckedChangeListener {
            override fun onChange(jsonObject: JSONObject) {
                mFilterJson = jsonObject
                Log.d("json", jsonObject.toString())
            }
        })

        val yearList = mutableListOf<String>()
        // The placeholder takes index 0, so spinner position n maps to dateList[n - 1]. For
        // example, position 2 reads dateList[1].
        yearList.add("请选择年份")
        for (item in mFilterData!!.dateList) {
            yearList.add(item.name)
        }

        mSpinnerFilterYear.adapter = ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, yearList)
        mSpinnerFilterYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                val monthList = mutableListOf<String>()
                monthList.add("请选择月份")
                // At position 0 the index is -1 and the lookup throws. The exception is caught, so
                // the month spinner shows only its placeholder.
                try {
                    for (item in mFilterData!!.dateList[position - 1].value) {
                        monthList.add(item)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Setting a new month adapter on every year change means the month selection
                // starts over each time.
                mSpinnerFilterMonth.adapter = ArrayAdapter<String>(this@FilterActivity, R.layout.simple_spinner_dropdown_item, monthList)
                // The year is stored as the displayed text, not as an index.
                mYear = mSpinnerFilterYear.selectedItem.toString()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                logd("onNothingSelected")
            }
        }
        mSpinnerFilterMonth.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                mMonth = mSpinnerFilterMonth.selectedItem.toString()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }

    override fun loginLimit() {
        // The router opens its login route when the presenter reports that login is required.
        Routers.open(applicationContext, "http://login")
    }

    // Runs after a successful load and restores earlier choices before the views are built.
    override fun onListSucc(filterData: FilterData) {
        mFilterData = filterData
        progressDialog!!.dismiss()

        // In each of the five named groups, an option is checked when its value equals the saved
        // ID under that group's key. For example, an option in the "按形状" group whose value equals
        // the saved shapeId is checked. Groups with other names are left as loaded.
        for (item in mFilterData!!.result) {
            for (item2 in item.list) {
                when (item.name) {
                    "按形状" -> {
                        if (item2.value == mLocaFilterJson["shapeId"]) {
                            item2.checked = true
                        }
                    }
                    "按生产工艺" -> {
                        if (item2.value == mLocaFilterJson["technicsId"]) {
                            item2.checked = true
                        }
                    }
                    "按系列" -> {
                        if (item2.value == mLocaFilterJson["seriesId"]) {
                            item2.checked = true
                        }
                    }
                    "按商标" -> {
                        if (item2.value == mLocaFilterJson["brandId"]) {
                            item2.checked = true
                        }
                    }
                    "按销售方式" -> {
                        if (item2.value == mLocaFilterJson["salesModeId"]) {
                            item2.checked = true
                        }
                    }
                }
            }
        }
        refreshView()
    }
}
