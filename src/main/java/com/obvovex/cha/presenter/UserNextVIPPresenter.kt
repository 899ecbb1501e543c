/*
 * Loads a paged NextVipData list for a given year-month through UserNextVIPModel and hands it to
 * UserNextVIPView. Errors containing the login-expired phrase redirect to login and clear the
 * cached "user" entry; other errors are shown by the view.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.UserNextVIPView
import com.obvovex.cha.model.UserNextVIPModel
import com.obvovex.cha.model.domain.NextVipData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback
import okhttp3.Call

class UserNextVIPPresenter(applicationContext: Context, view: UserNextVIPView) {
    private var mContext = applicationContext
    private var mView = view
    private var mModel = UserNextVIPModel(mContext)

    fun loadData(mYearMonth: String, mPage: Int) {
        mModel.getList(mYearMonth, mPage, object : ResultCallback<ArrayList<NextVipData>>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onListSucc(response as ArrayList<NextVipData>)
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // As in the message center, a cached list is used only for the first page. From
                // mPage 2 onward, only the network result reaches onListSucc.
                if (mPage == 1) {
                    mView.onListSucc(response as ArrayList<NextVipData>)
                }
            }
        })
    }
}
