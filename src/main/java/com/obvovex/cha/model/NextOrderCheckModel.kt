/*
 * Fetches one page of order audit entries of a given type for the logged-in user, 20 entries per
 * page.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.NextOrderData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

class NextOrderCheckModel(context: Context) : BaseModel(context) {

    fun getList(type: Int, page: Int, resultCallback: ResultCallback<ArrayList<NextOrderData>>) {
        // With no user loaded, neither the request nor resultCallback runs. type is sent as
        // input.orderType and page as input.pageIndex.
        if (mUserData == null) {
            return
        }
        OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppMeService/GetLowerOrderAudit")
                .param("input.guid", mUserData!!.token)
                .param("input.orderType", type)
                .param("input.pageSize", 20)
                .param("input.pageIndex", page)
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }
}
