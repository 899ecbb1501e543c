/*
 * Pages through the user's favourites and deletes favourites in bulk. getUserFav sends nothing
 * when mUserData is null. delAll reads the token directly and posts every id in one request.
 */
package com.obvovex.cha.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.UserFavData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

/**
 * 用户收藏列表model
 */
class UserFavModel(context: Context) : BaseModel(context) {
    /**
     * 加载数据
     */
    fun getUserFav(page: Int, resultCallback: ResultCallback<ArrayList<UserFavData>>) {
        // Without user data the callback is never invoked.
        if (mUserData != null) {
            OkHttpUtils()
                .get()
                .url(Config.BASE_URL + "services/app/mobileAppMeService/GetMemberCollect")
                .param("input.guid", mUserData!!.token)
                .param("input.pageSize", 20)
                .param("input.pageIndex", page)
                .tag(mContext)
                .build()
                .execute(resultCallback)
        }
    }

    /**
     * 删除
     */
    fun delAll(ids: ArrayList<String>, resultCallback: ResultCallback<String>) {
        // For ids ["12", "15"] the body becomes {"guid": token, "ids": ["12", "15"]}, so a single
        // call removes every listed favourite.
        val json = JSONObject()
            .apply {
                this["guid"] = mUserData!!.token
                this["ids"] = ids
            }
        // toJSONString serialises the object, with the ids list as a JSON array, and the result is
        // posted as the raw request body.
        OkHttpUtils()
            .postString()
            .url(Config.BASE_URL + "services/app/mobileAppMeService/DelMemberCollect")
            .content(json.toJSONString())
            .tag(mContext)
            .build()
            .execute(resultCallback)
    }
}
