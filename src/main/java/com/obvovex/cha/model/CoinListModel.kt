/*
 * Fetches one page of released products filtered by a price range and a product name, using the
 * logged-in user's token and fixed pages of 20 items.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.CoinData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

class CoinListModel(context: Context) : BaseModel(context) {
    fun getCoinList(page: Int, minPrice: Int, maxPrice: Int, productName: String, resultCallback: ResultCallback<ArrayList<CoinData>>) {
        // refesh() runs before the mUserData check, so the check sees whatever state that call
        // leaves. With no user, the method returns and resultCallback never fires.
        refesh()
        if (mUserData == null) {
            return
        }
        // minPrice, maxPrice and productName are sent unchanged under input-prefixed keys, and
        // page goes out as input.pageIndex.
        OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppCBProductService/GetCBProductReleaseAll")
                .param("input.guid", mUserData!!.token)
                .param("input.minPrice", minPrice)
                .param("input.maxPrice", maxPrice)
                .param("input.productName", productName)
                .param("input.pageSize", 20)
                .param("input.pageIndex", page)
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }
}
