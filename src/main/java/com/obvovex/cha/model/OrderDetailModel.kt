/*
 * Sends every request about a single order: loading its detail, paying, cancelling, auditing and
 * appealing. Each method first calls refesh() and then returns with no request or callback when
 * mUserData is null, so callers get no signal in that case. orderInfo is a GET. The other four
 * post a JSON body built with fastjson, and that body always includes the user's token as guid.
 */
package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.OrderDetailData
import com.obvovex.cha.model.domain.PayInfo
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class OrderDetailModel(context: Context) : BaseModel(context) {

    fun orderInfo(orderId: String, callback: ResultCallback<OrderDetailData>) {
        refesh()
        if (mUserData == null) return
        // The order is named by the id query parameter, next to GUID.
        OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppOrderService/GetOrderId")
                .param("id", orderId)
                .param("GUID", mUserData!!.token)
                .tag(mContext)
                .build()
                .execute(callback)
    }

    fun payInfo(orderId: String, payAmount: Float, integral: Float, payPwd: String, resultCallback: ResultCallback<PayInfo>) {
        refesh()
        if (mUserData == null) return

        // payAmount and integral are Floats put into the body as numbers, and payPwd travels in
        // the same body as the order id and token.
        val json = JSONObject().apply {
            put("orderId", orderId)
            put("guid", mUserData!!.token)
            put("payAmount", payAmount)
            put("integral", integral)
            put("payPwd", payPwd)
        }

        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppOrderService/Pay")
                .content(json.toString())
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }

    fun cancelOrder(mOrderId: String, resultCallback: ResultCallback<String>) {

        refesh()
        if (mUserData == null) return

        // This body names the order under the key orderid, while payInfo, rejectOrPassOrder and
        // orderAppeal use orderId.
        val json = JSONObject().apply {
            put("orderid", mOrderId)
            put("guid", mUserData!!.token)
        }

        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppOrderService/Cancle")
                .content(json.toString())
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }

    /**
     * auditStatus is sent as parentAuditStatus and content as auditContent.
     */
    fun rejectOrPassOrder(auditStatus: Int, content: String, orderId: String, resultCallback: ResultCallback<String>) {
        refesh()
        if (mUserData == null) return

        val json = JSONObject().apply {
            put("guid", mUserData!!.token)
            put("orderId", orderId)
            put("parentAuditStatus", auditStatus)
            put("auditContent", content)
        }

        // The audit result is posted to the me service, not to the order service that the other
        // order actions use.
        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppMeService/UptLowerOrderAudit")
                .content(json.toString())
                .build()
                .execute(resultCallback)
    }

    /**
     * content is sent as the appeal content. Like rejectOrPassOrder, this request carries no tag.
     */
    fun orderAppeal(mOrderId: String, content: String,resultCallback: ResultCallback<String>) {
        refesh()
        if (mUserData == null) return

        // The appeal body holds only guid, orderId and content; nothing about the order's state is
        // sent.
        val json = JSONObject().apply {
            put("guid", mUserData!!.token)
            put("orderId", mOrderId)
            put("content", content)
        }

        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppOrderService/OrderAppeal")
                .content(json.toString())
                .build()
                .execute(resultCallback)
    }
}
