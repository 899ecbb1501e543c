/*
 * Requests the logged-in user's capital detail list for one month value and capital type as a GET.
 * The parsed ArrayList of CapitalConsumeData goes to the caller's ResultCallback.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.CapitalConsumeData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

/**
 * 余额管理的余额及消费
 */
class CapitalConsumeModel(context: Context) : BaseModel(context) {
    fun getList(year: String, type: Int, resultCallback: ResultCallback<ArrayList<CapitalConsumeData>>) {
        // With no user loaded there is no request and no callback at all; year is sent as Month
        // and type as CapitalType.
        if (mUserData == null) {
            return
        }
        OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppMeService/GetCapitalDetail")
                .param("GUID", mUserData!!.token)
                .param("Month", year)
                .param("CapitalType", type)
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }

}
