/*
 * Drives the message centre: getList pages through messages with a GET, and readAllMsg posts a
 * JSON string carrying only the token. Both do nothing when mUserData is null, leaving the
 * callback uncalled.
 */
package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.MsgCenterData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

/**
 * 用户消息中心logic层
 */

class UserMsgCenterModel(context: Context) : BaseModel(context) {

    /***
     * 获取消息列表
     * @param mPage 页码
     * @param resultCallback 回调
     */
    fun getList(mPage: Int, resultCallback: ResultCallback<ArrayList<MsgCenterData>>) {
        if (mUserData != null) {
            // Page size is fixed at 20; mPage is passed through unchanged as input.pageIndex, so
            // the caller must use whatever first-page number the server expects.
            OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppMeService/GetMemberMessage")
                    .param("input.guid", mUserData!!.token)
                    .param("input.pageSize", 20)
                    .param("input.pageIndex", mPage)
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }

    /***
     *  一键已读
     * @param resultCallback 回调
     */
    fun readAllMsg(resultCallback: ResultCallback<String>) {
        if (mUserData != null) {
            val json: JSONObject = JSONObject()
            json["guid"] = mUserData!!.token
            // No message ids are sent, only guid, so the request is not limited to any chosen
            // messages.
            OkHttpUtils().postString()
                    .url(Config.BASE_URL + "services/app/mobileAppMeService/ReadMemberMessage")
                    .content(json.toString())
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }
}
