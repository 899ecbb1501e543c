/*
 * Connects an AllProModel to an AllProView. loadData asks the model for a list of AllProTypeData
 * and passes it to the view. The callback can deliver a cached list through onCache and a fetched
 * list through onSucc. The view's boolean argument tells them apart: true for cache, false for
 * fetched. A failure reaches the view only as the exception's localized message.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.AllProView
import com.obvovex.cha.model.AllProModel
import com.obvovex.cha.model.domain.AllProTypeData
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

import okhttp3.Call

class AllProPresenter(context: Context,view: AllProView)  {
    private var mModel: AllProModel
    private var mView: AllProView =view
    private var mContext: Context =context

    init {
        mModel = AllProModel(mContext)
    }

    fun loadData(){
        mModel.loadData(mContext,object : ResultCallback<ArrayList<AllProTypeData>>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                mView.onError(e.localizedMessage)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                // Unchecked cast, so the model must hand back an ArrayList of AllProTypeData here.
                var list=response as ArrayList<AllProTypeData>
                mView.onLoadSucc(false,list)
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                var list=response as ArrayList<AllProTypeData>

                mView.onLoadSucc(true,list)
            }
        })
    }
}
