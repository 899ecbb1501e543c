/*
 * Asks the server for a payment sign string by posting a JSON body with the user token, pay type,
 * amount and an optional order number. Nothing is sent when mUserData is null.
 */
package com.obvovex.cha.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class PayModel(context: Context) : BaseModel(context) {
    fun getSignPay(payType: Int, price: Double, orderNum: String, callback: ResultCallback<String>) {
        if (mUserData != null) {
            val json = JSONObject()
            json["guid"] = mUserData!!.token
            json["type"] = payType
            // An empty orderNum leaves the key out entirely, so the body then holds only guid,
            // type and amount.
            if (!TextUtils.isEmpty(orderNum)) {
                json["orderNum"] = orderNum
            }
            json["amount"] = price
            // The JSON is sent as a raw string body, and the server reply reaches the callback as
            // a String.
            OkHttpUtils().postString().url(Config.BASE_URL + "services/app/mobileAppOrderService/Payment")
                .content(json.toString())
                .tag(mContext).build().execute(callback)
        }
    }
}
