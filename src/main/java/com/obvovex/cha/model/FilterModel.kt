/*
 * Fetches the product filter options by GET, passing the caller's ResultCallback straight to the
 * request.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.FilterData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class FilterModel(context: Context) : BaseModel(context) {

    fun getList(resultCallback: ResultCallback<FilterData>) {
        refesh()

        // A missing user does not stop this request as it does in the other models: the literal
        // "guid" is sent in place of a token.
        val token = if (mUserData != null) mUserData!!.token else "guid"

        OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppIndexService/GetProductScreen")
                .param("GUID",token )
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }

}
