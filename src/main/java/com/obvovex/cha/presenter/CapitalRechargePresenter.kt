/*
 * Loads a year's recharge records through CapitalRechargeModel and passes them to the view's
 * onListSucc. Both a cached list from onCache and the server list from onSucc reach the view the
 * same way. An error whose text contains the login-expired message opens the login route and
 * removes the cached "user" entry, while any other error goes to the view's onError.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.CapitalRechargeView
import com.obvovex.cha.model.CapitalRechargeModel
import com.obvovex.cha.model.domain.CapitalRechargeData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback
import java.util.ArrayList
import okhttp3.Call

class CapitalRechargePresenter(context: Context?, view: CapitalRechargeView) {


    private var mContext = context
    private var mView = view
    /**
     * The context must be non-null here; a null context throws when the presenter is built.
     */
    private var mModel = CapitalRechargeModel(mContext!!)

    fun loadData(year: String) {
        mModel.getList(year, object : ResultCallback<java.util.ArrayList<CapitalRechargeData>>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // The cached response is cast to the record list type before being shown, the same
                // as a server response.
                mView.onListSucc(response as ArrayList<CapitalRechargeData>)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onListSucc(response as ArrayList<CapitalRechargeData>)
            }

        })
    }
}
