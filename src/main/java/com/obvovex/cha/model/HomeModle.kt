/*
 * Fetches the home screen entries by GET without any user token.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.HomeData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

class HomeModle {
    /**
     * The class is not a BaseModel subclass, so the context arrives with each call and is used
     * only to tag the request.
     */
    fun getHomeData(mContext: Context, resultCallback: ResultCallback<ArrayList<HomeData>>) {
        OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppIndexService/GetIndex")
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }
}
