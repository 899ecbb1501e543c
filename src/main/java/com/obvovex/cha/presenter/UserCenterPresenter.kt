/*
 * Fills the user-center screen from two independent model requests, user info and user main data,
 * each of which may deliver a cached result before the network one. A missing "user" entry in
 * ACache counts as logged out, so loadData calls loginLimit and sends no request. Both callbacks
 * cast the untyped response to the expected type before handing it to the view.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.UserCenterView
import com.obvovex.cha.model.UserCenterModel
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.model.domain.UserInfo
import com.obvovex.cha.model.domain.UserMain
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback

import okhttp3.Call

class UserCenterPresenter(context: Context, view: UserCenterView) {
    var mModle = UserCenterModel(context)
    val mContext=context
    var mView=view
    fun loadData() {
        // The cast accepts null, so an absent cache entry reaches the check below instead of
        // throwing.
        val user = ACache.get(mContext).getAsObject("user") as UserData?
        if (user == null) {
            mView.loginLimit()
            return
        }
        mModle.loadUserInfo(object : ResultCallback<ArrayList<UserInfo>>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期"))
                {
                    mView.loginLimit()
                }
                else
                {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                val list = response as ArrayList<UserInfo>
                // Only the first element of the returned list is shown.
                mView.onUserInfoSucc(list[0])
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                val list = response as ArrayList<UserInfo>
                mView.onUserInfoSucc(list[0])
            }

        })
        mModle.loadUserMain(object : ResultCallback<UserMain>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                // Login-expired errors are ignored here, so only the user-info callback reports
                // them to the view.
                if (!e.toString().contains("登录过期"))
                {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                mView.onUserMainSucc(response as UserMain)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
               mView.onUserMainSucc(response as UserMain)
            }

        })
    }
}
