/*
 * Sends an online-application form, which the caller has already built as a JSON object, as the
 * raw body of one POST.
 */
package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class ApplyOnLineModel(context: Context) : BaseModel(context) {

    fun postApplyInfo(json : JSONObject,resultCallback: ResultCallback<String>) {
        // No token is added here, unlike the guid parameter that AllProModel sends.
        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppIndexService/OnlineRetailers")
                .content(json.toString())
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }
}
