/*
 * Fetches one page of the signed-in user's orders for a given status and hands the parsed list to
 * the caller's ResultCallback.
 */
package com.obvovex.cha.model

import android.content.Context
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.OrderData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

/**
 * 订单列表model
 */
class OrderListModel(context: Context) : BaseModel(context) {
    fun orderList(status: Int, page: Int, resultCallback: ResultCallback<ArrayList<OrderData>>) {
        refesh()
        // When mUserData is null the method returns without sending anything, so the callback is
        // never invoked and a caller waiting on it gets no result.
        if (mUserData != null) {
            // Page size is fixed at 20 and page is sent unchanged as pageIndex.
            OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppOrderService/GetOrderAll")
                .param("input.status", status)
                .param("input.guid", mUserData!!.token).param("input.pageSize", 20).param("input.pageIndex", page)
                .tag(mContext).build()
                .execute(resultCallback)
        }
    }
}
