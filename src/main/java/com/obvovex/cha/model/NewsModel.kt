/*
 * Fetches a news list by GET and passes it to the caller's ResultCallback.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.NewsData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

class NewsModel(context: Context) : BaseModel(context) {

    fun newsList(resultCallback: ResultCallback<ArrayList<NewsData>>) {
        // Paging is fixed: only page 1 with 20 items is ever requested, and no user token is sent.
        OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppIndexService/GetNewsAll")
                .param("input.pageSize", 20)
                .param("input.pageIndex", 1)
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }
}
