/*
 * Fetches the signed-in user's bankroll summary for one year and hands the parsed CapitalData to
 * the callback. No request is made when mUserData is null.
 */
package com.obvovex.cha.model

import android.content.Context
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.CapitalData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

/**
 * 用户账户model
 */
class UserCapitalModel(context: Context) : BaseModel(context) {
    /**
     * year is sent unchanged as the Year query parameter, next to the token under GUID.
     */
    fun getCapitalInfo(year: String, resultCallback: ResultCallback<CapitalData>) {
        if (mUserData != null) {
            OkHttpUtils()
                .get()
                .url(Config.BASE_URL + "services/app/mobileAppMeService/GetYearBankroll")
                .param("GUID", mUserData!!.token)
                .param("Year", year)
                .tag(mContext)
                .build()
                .execute(resultCallback)
        }
    }
}
