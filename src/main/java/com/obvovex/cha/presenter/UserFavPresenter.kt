/*
 * Pages through the user's favourites with UserFavModel and deletes them in bulk. loadData takes a
 * page number, and loadMoreData makes the same call, so the caller keeps track of the page.
 * Login-expired errors open the login route and clear the cached "user"; all other errors go to
 * the view.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.UserFavView
import com.obvovex.cha.model.UserFavModel
import com.obvovex.cha.model.domain.UserFavData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback

import okhttp3.Call

class UserFavPresenter(applicationContext: Context, view: UserFavView) {
    private val mContext = applicationContext
    private val mView = view
    private val mModel = UserFavModel(mContext)
    fun loadData(page: Int) {
        mModel.getUserFav(page, object : ResultCallback<ArrayList<UserFavData>>() {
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
                // Cached data reaches the view only for page 1, so a later page never shows cached
                // items and waits for the network result.
                if (page == 1) {
                    mView.onFavSucc(response as ArrayList<UserFavData>)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onFavSucc(response as ArrayList<UserFavData>)
            }

        })
    }

    fun loadMoreData(mPage: Int) {
        loadData(mPage)
    }

    fun delAll(mList: ArrayList<UserFavData>) {
        // Every item in the given list is deleted, not only checked ones, so the caller decides
        // which items to pass.
        val ids = ArrayList<String>()
        for (data in mList) {
            ids.add(data.id)
        }
        mModel.delAll(ids, object : ResultCallback<String>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                // Unlike loadData, this error path does not check for the login-expired phrase.
                mView.onError(e.localizedMessage)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onDelAllSucc(response.toString())
            }

        })
    }
}
