/*
 * Loads one page of orders, filtered by status, through OrderListModel and passes it to
 * OrderListView with a flag that marks cached (true) or fresh (false) data. An expired login is
 * handed to the view's loginLimit rather than opening the login route here.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.OrderListView
import com.obvovex.cha.model.OrderListModel
import com.obvovex.cha.model.domain.OrderData
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

import okhttp3.Call

class OrderListPresenter(context: Context, view: OrderListView) {
    private val mContext = context
    private val mView = view
    private val mModel = OrderListModel(mContext)

    fun loadData(status: Int, page: Int) {
        mModel.orderList(status, page, object : ResultCallback<ArrayList<OrderData>>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    mView.loginLimit()
                }else{
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // The cache is shown for page 1 only, so later pages appear only when onSucc
                // delivers them.
                if (page == 1)
                    mView.onOrderListSucc(true,response as ArrayList<OrderData>)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onOrderListSucc(false,response as ArrayList<OrderData>)
            }
        })
    }
}
