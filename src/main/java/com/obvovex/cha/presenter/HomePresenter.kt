/*
 * Loads the home-screen data list through HomeModle and passes it to the HomeView. A flag tells
 * the view whether the list came from the cache or from the network.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.HomeView
import com.obvovex.cha.model.HomeModle
import com.obvovex.cha.model.domain.HomeData
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

import okhttp3.Call

class HomePresenter(context: Context,homeView: HomeView) {
    private val mView=homeView
    /*通过调用presenter操作数据并返回值*/
    private var mModle=HomeModle()
    private val mContext=context

    fun loadHome(){
        mModle.getHomeData(mContext,object :ResultCallback<ArrayList<HomeData>>(){

            override fun onError(call: Call, e: Exception, id: Int) {
                // The whole exception is passed on without any login-expiry check, so the view
                // decides what to show.
                mView.onError(e)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?,id: Int) {
                val list=response as ArrayList<HomeData>
                mView.onSucc(list,false)
            }

            override fun onCache(response: Any?, id: Int) {
                val list=response as ArrayList<HomeData>
                // true marks cached data, so the view can tell it apart from the network reply,
                // which is sent with false.
                mView.onSucc(list,true)
            }
        })
    }
}
