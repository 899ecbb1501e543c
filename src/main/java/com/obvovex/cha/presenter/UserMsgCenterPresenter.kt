/*
 * Drives the message-center screen through UserMsgCenterModel: paged loading of messages and
 * marking them all as read. Both requests report through ResultCallback. A login-expired error
 * opens the login route and removes the cached "user" entry; any other error reaches the view as
 * text.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.UserMsgCenterView
import com.obvovex.cha.model.UserMsgCenterModel
import com.obvovex.cha.model.domain.MsgCenterData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback
import okhttp3.Call

class UserMsgCenterPresenter(applicationContext: Context, view: UserMsgCenterView) {

    private var mContext = applicationContext
    private var mView = view
    private var mModel = UserMsgCenterModel(mContext)

    /**
     * mPage goes straight to the model. Every page's network result goes to the same onListSucc,
     * so the view decides whether to replace or append.
     */
    fun loadData(mPage: Int) {
        mModel.getList(mPage, object : ResultCallback<ArrayList<MsgCenterData>>() {
            override fun onError(call: Call, e: Exception, id: Int) {

                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onListSucc(response as ArrayList<MsgCenterData>)
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // A cached list is shown only when loading page 1. When loading page 3, for
                // example, the view waits for the network reply instead of getting cached data in
                // its place.
                if (mPage == 1) {
                    mView.onListSucc(response as ArrayList<MsgCenterData>)
                }
            }
        })
    }

    /**
     * Marks every message as read on the server and forwards the reply string to onReadSucc.
     */
    fun readAll() {
        mModel.readAllMsg(object : ResultCallback<String>() {
            override fun onError(call: Call, e: Exception, id: Int) {

                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login")
                    ACache.get(mContext).remove("user")
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onReadSucc(response.toString())
            }
        })
    }
}
