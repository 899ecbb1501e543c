/*
 * Drives the order detail screen: it loads an order through OrderDetailModel, regroups its
 * sections with sortDat, and runs the payment-info, cancel, reject, pass and appeal actions, each
 * reporting to its own OrderDetailView callback. Every failure path checks the exception text for
 * the login-expired message. When the message is found, it opens the login route and removes the
 * cached user; otherwise it calls onError with the localized message. Cached and fresh order data
 * both pass through sortDat, flagged true and false respectively.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.OrderDetailView
import com.obvovex.cha.model.OrderDetailModel
import com.obvovex.cha.model.domain.DetailedInfo
import com.obvovex.cha.model.domain.OrderDetailData
import com.obvovex.cha.model.domain.PayInfo
import com.obvovex.cha.model.domain.Result
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

import okhttp3.Call

class OrderDetailPresenter(context: Context, view: OrderDetailView) {

    private val mContext = context
    private val mView = view
    private val mModel = OrderDetailModel(mContext)

    fun loadData(orderId: String) {
        mModel.orderInfo(orderId, object : ResultCallback<OrderDetailData>() {

            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    // Routing happens before the cached user is removed, and the view gets no
                    // onError in this branch.
                    Routers.open(mContext, "http://login");
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // sortDat reorders result in place and returns the same object, so the view
                // receives the instance passed in.
                val data = sortDat(response)
                mView.onOrderSucc(true, data)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                val data = sortDat(response)
                mView.onOrderSucc(false, data)
            }
        })
    }


    // Merges every "商品信息" section into a single one inserted at position 1
    private fun sortDat(response: Any?): OrderDetailData {
        val data = response as OrderDetailData
        val  list: ArrayList<DetailedInfo> = arrayListOf()
        var i = 0
        // data.result.size is re-read on each pass because removals shrink the list.
        while (i < data.result.size) {
            if( data.result.get(i).name == "商品信息" ){
                list.addAll(data.result.get(i).detailedInfo)
                (data.result as ArrayList<Result>).removeAt(i)
                // After removeAt, the next section shifts into index i, so stepping back keeps it
                // from being skipped. Example: [A, 商品信息 x, B, 商品信息 y] drops x at i=1, checks B at
                // 1, then drops y at i=2, leaving [A, B] and list [x, y]. The merged section then
                // goes to index min(1, 2)=1, giving [A, 商品信息(x, y), B].
                i--
            }
            i++
        }

        // The section is added even when nothing matched, so it can hold an empty list. With no
        // other section it becomes the only one.
        val   result = Result( "商品信息",list)
        (data.result as ArrayList<Result>).add(minOf(1, data.result.size),result)
        return data
    }

    /**
     * Requests payment info for the order with payAmount, integral and paypwd, and on success
     * casts the response to PayInfo for onOrderInfoSucc. This callback overrides no onCache.
     */
    fun getPayInfo(orderId: String, payAmount: Float, integral: Float, paypwd: String) {
        mModel.payInfo(orderId,payAmount,integral,paypwd,object :ResultCallback<PayInfo>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login");
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }
            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onOrderInfoSucc(response as PayInfo)
            }
        })
    }

    /**
     * Cancels the order and passes the response to onCancelSucc through toString.
     */
    fun cancalOrder(mOrderId: String) {
        mModel.cancelOrder(mOrderId,object :ResultCallback<String>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login");
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }
            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onCancelSucc(response.toString())
            }
        })
    }

    /**
     * rejectOrder and passOrder share rejectOrPassOrder and differ only in the first argument: 3
     * here and 2 in passOrder. Both report success through onOrderCheckSucc.
     */
    fun rejectOrder(content: String, mOrderId: String) {
        mModel.rejectOrPassOrder(3,content,mOrderId,object :ResultCallback<String>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login");
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }
            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onOrderCheckSucc(response.toString())
            }
        })
    }

    fun passOrder(content: String, mOrderId: String) {
        mModel.rejectOrPassOrder(2,content,mOrderId,object :ResultCallback<String>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login");
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }
            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onOrderCheckSucc(response.toString())
            }
        })
    }

    /**
     * Sends the appeal text s for the order and reports the response string through onAppealSucc.
     */
    fun orderAppeal(mOrderId: String, s: String) {
        mModel.orderAppeal(mOrderId,s,object :ResultCallback<String>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login");
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }
            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onAppealSucc(response.toString())
            }
        })
    }
}
