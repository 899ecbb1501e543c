/*
 * Loads a year's consumption records of a given type through CapitalConsumeModel and passes them
 * to the view's onListSucc. Both a cached list delivered through onCache and the server list from
 * onSucc go to the view the same way. An error whose text contains the login-expired message opens
 * the login route and removes the cached "user" entry instead of showing the error.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.CapitalConsumeView
import com.obvovex.cha.model.CapitalConsumeModel
import com.obvovex.cha.model.domain.CapitalConsumeData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback
import java.util.ArrayList
import okhttp3.Call

class CapitalConsumePresenter(context: Context?, view: CapitalConsumeView) {

    private val mContext = context
    private val mView = view
    /**
     * The context must be non-null here; a null context throws when the presenter is built.
     */
    private val mModel = CapitalConsumeModel(mContext!!)

    fun loadData(year: String, type: Int) {
        mModel.getList(year, type, object : ResultCallback<ArrayList<CapitalConsumeData>>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login")
                    // Clearing the stored user means the next screen sees no logged-in user.
                    ACache.get(mContext).remove("user")
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                mView.onListSucc(response as ArrayList<CapitalConsumeData>)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onListSucc(response as ArrayList<CapitalConsumeData>)
            }

        })
    }
}
