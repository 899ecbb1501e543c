/*
 * Fetches all product types in one GET request and hands the parsed list to the caller's callback.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.AllProTypeData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class AllProModel(context: Context) : BaseModel(context) {

    fun loadData(context: Context, callback: ResultCallback<ArrayList<AllProTypeData>>) {
        // Re-reads the cached user first, because mUserData was loaded at construction and would
        // miss a login that happened after it.
        refesh()
        var token = ""

        if (mUserData != null) {
            token = mUserData!!.token
        }
        OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppIndexService/GetProductTypeAll")
                .param("input.guid", token)
                .tag(context)
                .build()
                .execute(callback)
    }
}
