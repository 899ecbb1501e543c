/*
 * Fetches the launch image data by GET.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.LauncherAdv
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class LoadModel(context: Context) :BaseModel(context){
    /**
     * Neither refesh() nor a user check runs here, so the request is sent whether or not anyone is
     * logged in.
     */
    fun launcherAdv(resultCallback: ResultCallback<LauncherAdv>){
        OkHttpUtils().get()
                .url(Config.BASE_URL + "services/app/mobileAppIndexService/GetLaunchImg")
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }
}
