/*
 * Runs a settings screen with three actions: clearing Glide's image caches, logging out, and
 * asking Bugly's Beta to check for an upgrade. onCreate sets the layout and then calls initView,
 * which attaches a handler to each row or button. Logout posts the cached user's token to the
 * AppLogout endpoint. On success it drops the user and cart count from ACache, posts a CART_UP
 * event on the bus and closes the screen.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.MDProgressDialog
import com.tencent.bugly.beta.Beta
import okhttp3.Call

class UserSettingActivity : BaseActivity() {
    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        // Only the clear-cache handler below shows and dismisses this dialog.
        progressDialog = MDProgressDialog(this)
        findViewById<RelativeLayout>(R.id.mClearCache).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                progressDialog!!.show()
                // Clears the pictures Glide keeps; ACache entries (login, history, filter) stay.
                Glide.get(applicationContext).clearMemory()
                // Glide requires clearDiskCache off the main thread, so it runs on its own thread
                // that nothing waits on.
                Thread { Glide.get(applicationContext).clearDiskCache() }.start()
                // The message and dismissal follow a fixed 1500 ms delay, not the end of the
                // disk-clearing thread.
                findViewById<RelativeLayout>(R.id.mClearCache).postDelayed({
                    Tools.msgBox(this@UserSettingActivity,"清除完成")
                    progressDialog!!.dismiss()
                }, 1500)

            }

        })

        findViewById<Button>(R.id.mBtnLogout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val userDate = ACache.get(applicationContext).getAsObject("user") as UserData?
                val param = JSONObject()
                // Without a cached "user" (its three days lapsed) no guid is sent and the local
                // session is still cleared.
                param["guid"] = userDate?.token
                OkHttpUtils().postString().url(Config.BASE_URL + "services/app/mobileAppIndexService/AppLogout")
                        .content(param.toString()).tag(this@UserSettingActivity).build().execute(object : ResultCallback<String>() {
                    override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                        // These entries are removed only after the server reports success; the
                        // CART_UP event lets bus subscribers react to the dropped cart count.
                        ACache.get(applicationContext).remove("user")
                        ACache.get(applicationContext).remove(Config.CART_COUNTS)
                        val busEvent = BusEvent()
                        busEvent.setAction(Config.CART_UP)
                        BusProvider.getInstance().post(busEvent)
                        finish()
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {

                    }

                })
            }


        })

        // Bugly handles the version check and any upgrade prompt.
        findViewById<RelativeLayout>(R.id.mUpdate).setOnClickListener(View.OnClickListener {
            Beta.checkUpgrade()
        })
    }

    override fun setUp() {
        TODO("not implemented")
    }

    override fun loadData() {
        TODO("not implemented")
    }

    override fun refreshView() {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because initView finds its views by id.
        setContentView(R.layout.activity_user_setting)
        initView()
    }


}
