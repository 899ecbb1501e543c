/*
 * Loads capital information for a given year from UserCapitalModel and passes the result to the
 * view. An error whose text holds the login-expired phrase opens the login route and drops the
 * cached "user" entry instead of reaching the view; all other errors go to onError.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.UserCapitalView
import com.obvovex.cha.model.UserCapitalModel
import com.obvovex.cha.model.domain.CapitalData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback

import okhttp3.Call

class UserCapitalPresenter(applicationContext: Context, view: UserCapitalView) {
    private val mContext = applicationContext
    private val mView = view
    private val mModel=UserCapitalModel(mContext)
    fun loadData(year: String) {
        mModel.getCapitalInfo(year,object :ResultCallback<CapitalData>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期"))
                {
                    Routers.open(mContext,"http://login")
                    // With "user" gone from ACache, UserCenterPresenter.loadData treats the user
                    // as logged out and calls loginLimit without sending requests.
                    ACache.get(mContext).remove("user")
                }
                else
                {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onCapitalSucc(response as CapitalData)
            }

        })
    }
}
