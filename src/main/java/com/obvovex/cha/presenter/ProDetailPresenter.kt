/*
 * Loads product details and handles the follow and add-to-cart actions, passing the results to a
 * ProDetailView. Each request goes through ProDetailModel with a callback. If an error's text
 * contains "登录过期" (login expired), the callback opens the login route and drops the cached "user"
 * entry; any other error goes to the view. changeFav and addCart first read the cached user, and
 * when none is stored they send the visitor to login without calling the model.
 */
package com.obvovex.cha.presenter

import android.content.Context
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.ProDetailView
import com.obvovex.cha.model.ProDetailModel
import com.obvovex.cha.model.domain.DetailData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback
import okhttp3.Call

/**
 * 描述:商品详情页的业务处理类
 */
class ProDetailPresenter(context: Context, view: ProDetailView) {
    private val mView: ProDetailView
    private val mModel: ProDetailModel
    private val mContext: Context
    /**
     * Re-read from ACache at the start of changeFav and addCart, so a login or logout after
     * construction is picked up.
     */
    private var mUserData: UserData? = null

    init {
        this.mView = view
        mModel = ProDetailModel(context)
        mContext = context
    }

    /**
     * 加载商品详情
     */
    fun loadData(mPid: String, type: Int) {
        // The view may get onDetailSucc twice, first with cached data and then with the network
        // result.
        mModel.loadDeta(mPid, type, object : ResultCallback<DetailData>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login");
                    // Removing the cached user makes the next changeFav or addCart treat the
                    // visitor as logged out.
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onDetailSucc(true, response as DetailData)
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // Cached details are not shown when type is 2, so in that case the view waits for
                // the network result.
                if (type != 2) {
                    mView.onDetailSucc(true, response as DetailData)
                }
            }
        })
    }

    /**
     * 改变关注
     */
    fun changeFav(releasid: String, isChagne: Boolean) {
        mUserData = ACache.get(mContext).getAsObject("user") as UserData?
        if (mUserData == null) {
            // Resets the follow indicator to false before routing, so the view does not show a
            // follow that was never sent.
            mView.changeFav(false)
            Routers.open(mContext, "http://login")
            return
        }
        mModel.changeFav(releasid, isChagne, object : ResultCallback<String>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login");
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                // The new state is read from the server's message text. "取消关注成功" (unfollow
                // succeeded) sets false, "加入我的关注成功" (added to follows) sets true, and any other
                // text leaves the view unchanged.
                if (response.toString().contains("取消关注成功")) {
                    mView.changeFav(false)
                } else if (response.toString().contains("加入我的关注成功")) {
                    mView.changeFav(true)
                }
            }
        })
    }

    /**
     * 添加购物车
     */
    fun addCart(releaseId: String) {
        mUserData = ACache.get(mContext).getAsObject("user") as UserData?
        if (mUserData == null) {
            Routers.open(mContext, "http://login")
            return
        }
        mModel.addCart(mContext, releaseId, object : ResultCallback<String>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    Routers.open(mContext, "http://login");
                    ACache.get(mContext).remove("user");
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onAddCartSucc(response.toString())
            }
        })
    }
}
