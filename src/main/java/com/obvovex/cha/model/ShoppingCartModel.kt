/*
 * Wraps the shopping cart endpoints: fetch the cart, count its items, delete an item and update an
 * item's quantity. Every method skips the request entirely when mUserData is null. The GET calls
 * send the token under the query key GUID, while the POST calls put it as guid inside a JSON body.
 */
package com.obvovex.cha.model

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.DelPostEntity
import com.obvovex.cha.model.domain.ShoppingCartData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class ShoppingCartModel(context: Context) : BaseModel(context) {
    /**
     * The whole cart comes back as a single ShoppingCartData object rather than a list.
     */
    fun cartList(resultCallback: ResultCallback<ShoppingCartData>) {
        refesh()
        if (mUserData != null) {
            OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppShopCartService/GetShopCart")
                .param("GUID", mUserData!!.token)
                .tag(mContext)
                .build()
                .execute(resultCallback)
        }
    }

    fun delete(id: Int, resultCallback: ResultCallback<String>) {
        refesh()
        if (mUserData != null) {
            // Only one id goes in, but it is wrapped in a list because DelPostEntity carries a
            // list of ids. Gson serialises the entity into the body.
            val data = DelPostEntity(mUserData!!.token, arrayListOf(id))
            OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppShopCartService/DelShopCart")
                .content(Gson().toJson(data))
                .tag(mContext)
                .build()
                .execute(resultCallback)
        }
    }

    /**
     * The count arrives as a raw String, so the caller must parse it.
     */
    fun getCartCounts(resultCallback: ResultCallback<String>) {
        refesh()
        if (mUserData != null) {
            OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppShopCartService/GetShopCartNumber")
                .param("GUID", mUserData!!.token)
                .tag(mContext)
                .build()
                .execute(resultCallback)
        }
    }

    /**
     * Builds a body like {"guid": token, "shopCartList": [{"shopCartId": 7, "count": 3}]} for id 7
     * and count 3, so count is the new quantity and not a delta.
     */
    fun changeCount(id: Int, count: Int, resultCallback: ResultCallback<String>) {
        refesh()
        if (mUserData != null) {
            val json = JSONObject()
                .apply {
                    put("shopCartId", id)
                    put("count", count)
                }
            // The endpoint takes a list of cart updates, so the single change is wrapped in a
            // one-element array.
            val jsonArr = JSONArray()
            jsonArr.add(json)
            val jsonData = JSONObject()
                .apply {
                    put("guid", mUserData!!.token)
                    put("shopCartList", jsonArr)
                }
            OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppShopCartService/UpdateShopCart")
                .content(jsonData.toString())
                .tag(mContext)
                .build()
                .execute(resultCallback)
        }
    }
}
