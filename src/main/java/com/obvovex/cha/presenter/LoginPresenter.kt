/*
 * Validates the login input and calls LoginModel. On success, initUser stores a UserData record in
 * ACache under "user" and registers a push alias. Only after that is the LoginView told of
 * success, so the user record is saved before the view reacts.
 */
package com.obvovex.cha.presenter

import android.content.Context

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.obvovex.cha.iface.LoginView
import com.obvovex.cha.model.LoginModel
import com.obvovex.cha.model.domain.LoginData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback

import okhttp3.Call

class LoginPresenter(context: Context, view: LoginView) {
    private var mView=view
    private var mContext=context

    private var mModle=LoginModel()
    public fun login(name:String,pwd:String){
        // An empty name or password is rejected locally, and no request is made.
        if(name.isEmpty() || pwd.isEmpty()){
            mView.onError("用户名或密码为空，请重试")
        }else{
            mModle.doLogin(mContext,name,pwd,object :ResultCallback<LoginData>(){
                override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                    val data=response as LoginData
                    var userData=UserData()
                    initUser(userData,data,name,pwd)
                    mView.onLoginSucc(data.isSet)
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                    mView.onError(e.localizedMessage)
                }

            })
        }
    }

    /**
     * The token comes from the reply's guid, name from the typed login name, and memberName from
     * the reply. The push alias is "staff_" plus memberId, so member 42 is registered as staff_42.
     */
    private fun initUser(userData: UserData, loginData: LoginData,name:String,pwd:String) {
        userData.token=loginData.guid
        userData.name=name
        userData.memberName=loginData.memberName
        // kept for three days (in seconds)
        ACache.get(mContext).put("user",userData,259200)
        //设置极光推送的别名
        JPushInterface.setAlias(mContext,"staff_"+loginData.memberId,object :TagAliasCallback{
            // The callback is empty, so whatever responseCode the push service returns, a failed
            // alias registration is never reported. Login success is reported either way.
            override fun gotResult(responseCode: Int, alias: String?, tags: MutableSet<String>?) {

            }

        })
    }



}
