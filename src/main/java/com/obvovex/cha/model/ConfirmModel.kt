/*
 * Loads the data for the order confirmation step and submits purchases, either for one product or
 * for a set of cart entries. getProInfo fetches the confirmation data by GET. BuyProductAll and
 * BuyProductOne post a JSON body built with fastjson. All three read the token from mUserData and
 * return with no request or callback when no user is loaded.
 */
package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.ConfirmData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class ConfirmModel(context: Context) : BaseModel(context) {
    fun getProInfo(type: Int, ids: String, resultCallback: ResultCallback<ConfirmData>) {
        // Returns silently when no user is loaded, as the other requests do.
        if (mUserData == null) return
        // A type of 0 means ids names one product, which is sent as ProductId to
        // GetSubmitOneOrder. Any other value, such as 1, treats ids as cart entries sent as
        // ShopCartId to GetSubmitOrder.
        if (type == 0) {
            OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppShopCartService/GetSubmitOneOrder")
                    .param("GUID", mUserData!!.token)
                    .param("ProductId", ids)
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        } else {
            OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppShopCartService/GetSubmitOrder")
                    .param("GUID", mUserData!!.token)
                    .param("ShopCartId", ids)
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }

    }

    fun BuyProductAll(remark: String, jsonShops: JSONArray, callback: ResultCallback<String>) {

        if (mUserData == null) return

        // The body carries the cart entries as a nested array under shopCarts, and toString
        // serializes it together with guid and remark.
        val json = JSONObject().apply {
            put("guid", mUserData!!.token)
            put("remark", remark)
            put("shopCarts", jsonShops)
        }
        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppShopCartService/BuyProductAll")
                .content(json.toString())
                .tag(mContext)
                .build()
                .execute(callback)
    }


    fun BuyProductOne(remark: String, id: String, mCount: Int, resultCallback: ResultCallback<String>) {


        if (mUserData == null) return

        // The single-product body sends mCount as a number under count and posts to the order
        // service rather than the cart service.
        val json = JSONObject().apply {
            put("guid", mUserData!!.token)
            put("remark", remark)
            put("id", id)
            put("count", mCount)
        }
        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppOrderService/BuyProduct")
                .content(json.toString())
                .tag(mContext)
                .build()
                .execute(resultCallback)

    }

}
