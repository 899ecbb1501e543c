/*
 * Fetches one page of a lower member's order details for a given year and shows them in a list.
 * setUp reads the year and member id from the intent extras, and initView attaches an adapter over
 * mList. loadData then sends a GET request with the cached user's token. The callback merges the
 * returned page into mList and refreshes the adapter. If there is no cached user, or the server
 * reports an expired login, the cached user is removed and the login route is opened.
 */
package com.obvovex.cha.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mzule.activityrouter.router.Routers
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.R
import com.obvovex.cha.adapter.NextOrderCheckAdapter
import com.obvovex.cha.model.domain.NextOrderData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools
import okhttp3.Call

class NextVipOrderListActivity : BaseActivity() {
    private var mDate: String = ""
    private var mYear = ""
    /**
     * Sent as input.pageIndex with a page size of 20. Page 1 replaces the list, while later pages
     * extend it.
     */
    private var mPage = 1
    private var mList = ArrayList<NextOrderData>()
    private var mAdapter: NextOrderCheckAdapter? = null
    private var memeberid: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_next_vip_order_list)
        setUp()
        initView()
        loadData()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        findViewById<XRecyclerView>(R.id.mRecyclerViewVipOrder).layoutManager = LinearLayoutManager(applicationContext)
        mAdapter = NextOrderCheckAdapter(applicationContext, mList)
        findViewById<XRecyclerView>(R.id.mRecyclerViewVipOrder).adapter = mAdapter
    }

    override fun setUp() {
        // These two extras are sent as input.date and input.memeberId on every request.
        mYear = intent.extras.getString("year")
        memeberid = intent.extras.getString("mid")
    }

    override fun loadData() {
        // The cached "user" object supplies the token sent as input.guid; when it is missing, no
        // request is made.
        val user = ACache.get(applicationContext).getAsObject("user") as UserData?
        if (user != null) {
            progressDialog!!.show()
            OkHttpUtils()
                .get()
                .url(Config.BASE_URL + "services/app/mobileAppMeService/GetLowerMemberDetail")
                .param("input.guid", user.token)
                .param("input.date", mYear)
                .param("input.memeberId", memeberid)
                .param("input.pageSize", 20)
                .param("input.pageIndex", mPage)
                .tag(applicationContext)
                .build()
                .execute(object : ResultCallback<ArrayList<NextOrderData>>() {
                    override fun onError(call: Call, e: Exception, i: Int) {
                        progressDialog!!.dismiss()
                        // An error whose text contains the expired-login phrase sends the user to
                        // login and clears the cached user, so the next load goes to the else
                        // branch below; any other error is shown in a message box.
                        if (e.toString().contains("登录过期")) {
                            Routers.open(applicationContext, "http://login")
                            ACache.get(applicationContext).remove("user")

                        } else {
                            Tools.msgBox(this@NextVipOrderListActivity, e.localizedMessage)
                        }
                    }

                    override fun onSucc(response: Any, extra: String?, extraMsg: String?, i: Int) {
                        // Trace: on page 1, 20 rows replace mList. On page 2, 20 more rows are
                        // appended to the existing 20, giving 40. An empty page 2 leaves the list
                        // unchanged, but an empty page 1 clears it. If mList is empty, a non-empty
                        // later page replaces it.
                        val list = response as ArrayList<NextOrderData>
                        if (list.isEmpty()) {
                            if (mPage == 1) {
                                mList = response
                            }
                        } else {
                            if (mList.isNotEmpty() && mPage != 1) {
                                mList.addAll(response)
                            } else {
                                mList = response
                            }
                        }
                        refreshView()
                        progressDialog!!.dismiss()
                    }

                })
        } else {
            // Without a session, the cache entry is cleared and the login route is opened in place
            // of a request.
            ACache.get(applicationContext).remove("user")
            Routers.open(applicationContext, "http://login")
        }
    }

    override fun refreshView() {
        mAdapter!!.refresh(mList)
    }
}
