/*
 * Loads the filter options through FilterModel and passes them to the FilterView. Both cached data
 * and the network reply are delivered through the same onListSucc call, so the view may receive
 * the options twice.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.FilterView
import com.obvovex.cha.model.FilterModel
import com.obvovex.cha.model.domain.FilterData
import com.obvovex.cha.util.ResultCallback

import okhttp3.Call

class FilterPresenter(applicationContext:Context,view:FilterView) {
    private  val mContext=applicationContext
    private  val mView=view
    private  val mModel= FilterModel(mContext)

    fun loadList() {
        mModel.getList(object :ResultCallback<FilterData>(){
            override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                mView.onListSucc(response as FilterData)

            }

            override fun onError(call: Call, e: Exception, id: Int) {
                // Here an expired login (text containing 登录过期) is handed to the view's loginLimit.
                // This presenter does not navigate or clear the cached user, so the view decides
                // how to react.
                if(e.toString().contains("登录过期")){
                    mView.loginLimit()
                }else{
                    mView.onError(e.localizedMessage)
                }

            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                mView.onListSucc(response as FilterData)
            }

        })
    }
}
