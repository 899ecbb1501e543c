/*
 * Loads the signed-in user's personal info and main-page data from two GET endpoints, each keyed
 * by the token under GUID. Neither request is sent when mUserData is null.
 */
package com.obvovex.cha.model

import android.content.Context
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.UserInfo
import com.obvovex.cha.model.domain.UserMain
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class UserCenterModel(context: Context) : BaseModel(context) {
    /**
     * The personal info is parsed as a list of UserInfo, not a single object.
     */
    fun loadUserInfo(callback: ResultCallback<ArrayList<UserInfo>>) {
        refesh()
        if (mUserData != null) {
            OkHttpUtils()
                .get()
                .url(Config.BASE_URL + "services/app/mobileAppMeService/GetPersonalInfo")
                .param("GUID", mUserData!!.token)
                .tag(mContext)
                .build()
                .execute(callback)
        }
    }

    /**
     * The main-page summary is parsed as a single UserMain object.
     */
    fun loadUserMain(resultCallback: ResultCallback<UserMain>) {
        refesh()
        if (mUserData != null) {
            OkHttpUtils()
                .get()
                .url(Config.BASE_URL + "services/app/mobileAppMeService/GetMobileIndex")
                .param("GUID", mUserData!!.token)
                .tag(mContext)
                .build()
                .execute(resultCallback)
        }
    }

}
