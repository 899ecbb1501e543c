/*
 * Sends the login credentials as a JSON POST and hands the parsed LoginData to the caller's
 * callback.
 */
package com.obvovex.cha.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.LoginData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

class LoginModel {

    /**
     * Needs no user state: name and pwd go into the body as username and pwd, and context serves
     * only as the request tag.
     */
    fun doLogin(context: Context, name: String, pwd: String ,callback: ResultCallback<LoginData>){
        val params = JSONObject().also {
            it.put("username",name)
            it.put("pwd",pwd)
        }

        OkHttpUtils().postString()
                .url(Config.BASE_URL + "services/app/mobileAppIndexService/AppLogin")
                .content(params.toString())
                .tag(context)
                .build()
                .execute(callback)
    }
}
