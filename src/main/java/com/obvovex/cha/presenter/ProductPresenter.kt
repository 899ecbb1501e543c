/*
 * Fetches product lists through ProductModel, either plain or narrowed by a filter object, and
 * hands them to a ProductView together with a boolean flag. Cached lists reach the view only for
 * page 1, while network results always do. A call with a null filter falls back to the plain list
 * query.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.obvovex.cha.iface.ProductView
import com.obvovex.cha.model.ProductModel
import com.obvovex.cha.model.domain.ProductData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback
import okhttp3.Call
import java.util.ArrayList

/**
 * 描述:商品列表业务处理类
 */
class ProductPresenter(context: Context, view: ProductView) {
    private var mContext: Context = context
    private var mView: ProductView = view
    private var mModel: ProductModel = ProductModel(context)
    private var token: String = ""
    private var mUserData: UserData? = null

    init {
        try {
            // If no user is cached, the cast to non-null UserData throws. The exception is
            // ignored, so token stays empty and mUserData stays null.
            mUserData = ACache.get(mContext).getAsObject("user") as UserData
            token = mUserData!!.token
        } catch (e: Exception) {

        }
    }

    /**
     * 加载商品列表
     */
    fun loadData(productTypeId: Int, productName: String, page: Int) {
        mModel.loadData(mContext, productTypeId, productName, page, object : ResultCallback<ArrayList<ProductData>>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                mView.onError(e.localizedMessage)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                val list = response as ArrayList<ProductData>
                // In loadData the flag is false for network results and true for the cached page
                // 1. loadDataByFilter passes false in both cases.
                mView.onLoadSucc(false, list)
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                val list = response as ArrayList<ProductData>
                // Only page 1 takes the cached list, so later pages show nothing until the network
                // result arrives.
                if (page == 1) {
                    mView.onLoadSucc(true, list)
                }
            }
        })
    }

    fun loadDataByFilter(productTypeId: Int, mResult: JSONObject?, productName: String, page: Int) {
        // A null filter runs the unfiltered query with the same type, name and page.
        if (mResult == null) {
            loadData(productTypeId, productName, page)
            return
        }
        val filterDate : String
        val date: String = mResult.getString("date");
        // A date that still holds the "请选择" (please select) placeholder means no date was chosen,
        // so an empty string is sent instead. For example, "请选择日期" becomes "".
        if(!date.contains("请选择")){
            filterDate = mResult.getString("date")
        }else{
            filterDate = ""
        }

        mModel.loadDataByFilter(productTypeId, mResult, filterDate, productName, page, object : ResultCallback<ArrayList<ProductData>>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                mView.onError(e.localizedMessage)
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                val list = response as ArrayList<ProductData>
                if (page == 1) {
                    // Unlike loadData, cached filtered results are reported with false.
                    mView.onLoadSucc(false, list)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                val list = response as ArrayList<ProductData>
                mView.onLoadSucc(false, list)
            }
        })
    }
}
