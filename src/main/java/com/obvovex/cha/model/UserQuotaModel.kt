/*
 * Lists member quotas and submits quota changes. getList filters by goods name and quota type with
 * a fixed page size of 20, and backQuota posts the quota id and new count as a JSON string. Both
 * need mUserData and otherwise return without calling back.
 */
package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.QuotaData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

/**
 * 用户配额logic层
 */

class UserQuotaModel(context: Context) : BaseModel(context) {

    /***
     * 获取列表
     * @param resultCallback 回调
     */
    fun getList(name: String, type: Int, page: Int, resultCallback: ResultCallback<ArrayList<QuotaData>>) {
        if (mUserData != null) {
            // The Int values type and page go straight to param() without first being converted to
            // strings, unlike the map built in UserNextVIPModel.
            OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppMeService/GetMemberQuota")
                    .param("input.guid", mUserData!!.token)
                    .param("input.goodsName", name)
                    .param("input.memberQuotaType", type)
                    .param("input.pageSize", 20)
                    .param("input.pageIndex", page)
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }

    /***
     * 修改配额
     * @param resultCallback 回调
     */
    fun backQuota(id: String, count: String, resultCallback: ResultCallback<String>) {
        if (mUserData != null) {
            val json: JSONObject = JSONObject()
            json.put("guid", mUserData!!.token)
            json.put("memberQuotaId", id)
            // count is sent exactly as the caller's string under uptQuota, with no numeric check,
            // and id goes under memberQuotaId.
            json.put("uptQuota", count)

            OkHttpUtils().postString()
                    .url(Config.BASE_URL + "services/app/mobileAppMeService/UptMemberQuota")
                    .content(json.toString())
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }
}
