/*
 * Fetches one page of lower-level members for a given month by collecting every query value as a
 * string in a map and passing it with params(); nothing is sent when mUserData is null.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.NextVipData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

import java.util.HashMap

/**
 * 用户下级VIP会员logic层
 */

class UserNextVIPModel(context: Context) : BaseModel(context) {

    /***
     * 获取列表
     * @param mYearMonth 年月
     * @param mPage 页码
     * @param resultCallback 回调
     */
    fun getList(mYearMonth: String, mPage: Int, resultCallback: ResultCallback<ArrayList<NextVipData>>) {
        if (mUserData != null) {
            val map: HashMap<String, String> = HashMap()
            // Because the map is String to String, the numbers are turned into text: page 2 is
            // sent as "2", and the size as "20".
            map.put("input.guid", mUserData!!.token)
            // The value sent is mYearMonth with "-01" appended; its format is not checked here.
            map.put("input.date", mYearMonth + "-01")
            map.put("input.pageSize", "20")
            map.put("input.pageIndex", mPage.toString())

            OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppMeService/GetLowerMemberInfo")
                    .params(map)
                    .tag(mContext)
                    .build()
                    .execute(resultCallback)
        }
    }
}
