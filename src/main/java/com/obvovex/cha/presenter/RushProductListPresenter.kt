/*
 * Loads a paged list of RushProData through RushProductListModel and passes each result to a
 * RushProductListView, while errors go to onError with the exception's message. For page 1 the
 * view can receive the list twice, first from the cache and then from the network. Other pages
 * receive only the network result.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.obvovex.cha.iface.RushProductListView
import com.obvovex.cha.model.RushProductListModel
import com.obvovex.cha.model.domain.RushProData
import com.obvovex.cha.util.ResultCallback
import okhttp3.Call
import java.util.ArrayList

class RushProductListPresenter(applicationContext: Context, view: RushProductListView) {

    private val mContext: Context = applicationContext;
    private val mView: RushProductListView
    private val mModel: RushProductListModel

    init {
        mView = view
        mModel = RushProductListModel(mContext)
    }

    fun loadData(page: Int) {
        mModel.getList(page, object : ResultCallback<ArrayList<RushProData>>() {
            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // Later pages skip the cached list, so nothing is shown for them until the network
                // response arrives.
                if (page == 1) {
                    mView.onListSucc(response as ArrayList<RushProData>)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onListSucc(response as ArrayList<RushProData>)
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                mView.onError(e.localizedMessage)
            }
        })
    }
}
