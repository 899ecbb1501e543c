/*
 * Fetches a filtered page of coin listings through CoinListModel and hands the resulting list to
 * the CoinListView, whether it comes from the network or from the model's cache.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.CoinListView
import com.obvovex.cha.model.CoinListModel
import com.obvovex.cha.model.domain.CoinData
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

import okhttp3.Call

class CoinListPresenter(context: Context, coinListView: CoinListView) {
    private val mView=coinListView
    private val mContext=context
    private val mModle=CoinListModel(context)

    fun loadData(page: Int, minPrice: Int, maxPrice: Int, productName: String) {
        mModle.getCoinList(page,minPrice,maxPrice,productName,object :ResultCallback<ArrayList<CoinData>>(){

            override fun onError(call: Call, e: Exception, id: Int) {
               // Exceptions whose text contains 登录过期 (login expired) are dropped here, so the view
               // gets no error for them. All other exceptions pass their localized message.
               if(!e.toString().contains("登录过期")) mView.onError(e.localizedMessage)
            }

            override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                mView.onListSucc(response as ArrayList<CoinData>)

            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // Cached data is shown only for page 1. For page 2 onward a cache hit is ignored,
                // so only the network reply delivers later pages.
                if(page==1) mView.onListSucc(response as ArrayList<CoinData>)
            }
        })
    }
}
