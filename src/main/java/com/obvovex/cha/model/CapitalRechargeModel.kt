/*
 * Requests the logged-in user's monthly bankroll entries as a GET carrying the user's token. The
 * parsed CapitalRechargeData list goes back through the caller's ResultCallback.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.CapitalRechargeData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

class CapitalRechargeModel(context: Context) : BaseModel(context) {
    /**
     * Returns silently when no user is loaded. Type is always 2 here.
     */
    fun getList(year: String, resultCallback: ResultCallback<ArrayList<CapitalRechargeData>>) {
        if (mUserData == null) return
        // The year argument goes out under the Month key, the same key CapitalConsumeModel uses.
        // resultCallback is reached only through execute, so an early return leaves it uncalled.
        OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppMeService/GetMonthBankroll")
                .param("GUID", mUserData!!.token)
                .param("Month", year)
                .param("Type", 2)
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }

}
