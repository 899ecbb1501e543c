/*
 * Loads one page of NextOrderData of a given type through NextOrderCheckModel and hands it to
 * NextOrderCheckView. An expired login opens the login route and clears the cached user instead of
 * reporting an error. Other failures go to onError with the localized message.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.NextOrderCheckView
import com.obvovex.cha.model.NextOrderCheckModel
import com.obvovex.cha.model.domain.NextOrderData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

import okhttp3.Call

class NextOrderCheckPresenter(context: Context?, view: NextOrderCheckView) {
    private val mContext = context

    private val mView = view

    private val mModer = NextOrderCheckModel(mContext!!)

    fun loadData(type: Int, page: Int) {
        mModer.getList(type,page, object:  ResultCallback<ArrayList<NextOrderData>>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                // This matches on the exception's full string form, so the login-expired text is
                // found whether it sits in the message or anywhere else toString emits.
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login");
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // Cached data is shown only for the first page, so later pages appear only when
                // onSucc delivers them.
                if (page == 1)
                    mView.onListSucc(response as ArrayList<NextOrderData>)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onListSucc(response as ArrayList<NextOrderData>)
            }

        })
    }
}
