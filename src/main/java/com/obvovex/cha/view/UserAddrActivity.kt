/*
 * Shows the signed-in user's addresses in a vertical list. onCreate styles the list, then loadData
 * reads the cached "user" object and sends its token as the GUID parameter of a GET request. On
 * success the returned list replaces mList and refreshView rebuilds the list. When no user is
 * cached, or when the error text holds the marker checked in onError, the cached entry is removed
 * and the login route is opened. The base class's progress dialog is shown before the request and
 * dismissed in both callbacks.
 */
package com.obvovex.cha.view

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.mzule.activityrouter.router.Routers
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.R
import com.obvovex.cha.adapter.UserAddrAdapter
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.model.domain.UserInfoData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools

import kotlinx.android.synthetic.main.activity_user_addr.*

import okhttp3.Call

class UserAddrActivity : BaseActivity() {

    /**
     * Replaced as a whole by each successful response and empty until then; refreshView binds
     * whatever it holds.
     */
    private var mList = ArrayList<UserInfoData>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_addr)
        initView()
        loadData()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        var dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws during initView if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider)!!)
        mRecyclerViewUserAddr.addItemDecoration(dividerItemDecoration)
    }

    override fun setUp() {
        TODO("not implemented")
    }

    override fun loadData() {
        // A missing cache entry gives null here and takes the else branch, so no request is sent
        // without a token.
        var mUser = ACache.get(applicationContext).getAsObject("user") as UserData?
        if (mUser != null) {
            progressDialog!!.show()
            // The request is tagged with this activity, and the callback's type parameter declares
            // the response as a list of UserInfoData.
            OkHttpUtils()
                    .get()
                    .url(Config.BASE_URL + "services/app/mobileAppMeService/Getaddress")
                    .param("GUID", mUser!!.token)
                    .tag(this)
                    .build()
                    .execute(object : ResultCallback<ArrayList<UserInfoData>>() {
                        override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                            progressDialog!!.dismiss()
                            // The branch is chosen by the exception's text. Only a message
                            // containing this marker clears the cached user and opens login; any
                            // other error is shown in a message box.
                            if (e.toString().contains("登录过期")) {
                                Routers.open(applicationContext,"http://login")
                                ACache.get(applicationContext).remove("user")
                            } else {
                                Tools.msgBox(this@UserAddrActivity, e.localizedMessage)
                            }
                        }

                        override fun onSucc(response: Any, result: String?, msg: String?, id: Int) {
                            // This is an unchecked cast: the callback hands back Any, and the code
                            // assumes it was parsed as ArrayList<UserInfoData>.
                            mList = response as ArrayList<UserInfoData>
                            refreshView()
                            progressDialog!!.dismiss()
                        }
                    })
        } else {
            ACache.get(applicationContext).remove("user")
            Routers.open(applicationContext,"http://login")
        }
    }

    override fun refreshView() {
        // A new layout manager and adapter are set on every call, so each load rebuilds the list
        // instead of updating the old adapter.
        mRecyclerViewUserAddr
                .layoutManager = LinearLayoutManager(applicationContext)
        mRecyclerViewUserAddr
                .adapter = UserAddrAdapter(applicationContext, mList)
    }

}
