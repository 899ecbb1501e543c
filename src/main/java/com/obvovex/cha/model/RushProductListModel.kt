/*
 * Requests one page of QG product releases for the current user's token and delivers the parsed
 * list to the callback.
 */
package com.obvovex.cha.model

import android.content.Context
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.RushProData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class RushProductListModel(context: Context) : BaseModel(context) {
    fun getList(page: Int, resultCallback: ResultCallback<ArrayList<RushProData>>) {
        // Pages hold 20 items, with page passed through unchanged as pageIndex.
        OkHttpUtils().get()
            .url(Config.BASE_URL + "services/app/mobileAppQGProductService/GetQGProductReleaseAll")
            .param("input.guid", mUserData!!.token)
            .param("input.pageSize", 20)
            .param("input.pageIndex", page)
            .tag(mContext)
            .build()
            .execute(resultCallback)
    }
}
