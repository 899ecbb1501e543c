/*
 * Screen for changing the payment password. It reads a mode flag from the launching intent and
 * checks the three input fields when the button is tapped. It then posts the cached user's token,
 * the old password and the new password to the server. initView must run before any tap, because
 * it creates the progress dialog that changePwd shows and dismisses.
 */
package com.obvovex.cha.view

import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.github.mzule.activityrouter.router.Routers
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.MDProgressDialog
import com.zyyoona7.lib.logd
import kotlinx.android.synthetic.main.activity_user_pay_pwd.*
import okhttp3.Call

class UserPayPwdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_pay_pwd)
        initView()
    }

    override fun initView() {
        try {
            // A missing extras bundle throws here, and the catch leaves mType at its default of 0,
            // which makes the current password required.
            mType = intent.extras!!.getInt("type")
        } catch (e: Exception) {
            e.printStackTrace()
            logd(mType.toString())
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        progressDialog = MDProgressDialog(this)
        mUserBtnPayChange.setOnClickListener {
            val oldPwd = mUserOldPayPwd.text.toString()
            val newPwd = mUserNewPayPwd.text.toString()
            val newPwd2 = mUserNewPayPwd2.text.toString()
            // Only mode 0 demands the current password; with any other mType, oldPwd may be sent
            // empty. New passwords are compared as exact strings with no trimming, so "123" and
            // "123 " count as different.
            if (oldPwd.isEmpty() && mType == 0) Tools.msgBox(this, "请输入您的现用支付密码") else {
                if (newPwd.isEmpty() || newPwd2.isEmpty()) Tools.msgBox(this, "请输入您的新支付密码") else if (newPwd != newPwd2) Tools.msgBox(this, "两次输入的新支付密码不一致") else {
                    // The second new-password field is sent once it matches the first.
                    changePwd(oldPwd, newPwd2)
                }
            }
        }
    }

    private fun changePwd(old: String, pwd2: String) {
        progressDialog!!.show()
        val aCache = ACache.get(applicationContext)
        // The cached user supplies the token sent as "guid". A null result means no session, so
        // the else branch drops the entry and opens the login route.
        val mData = aCache.getAsObject("user") as UserData?
        if (mData != null) {
            val json = JSONObject()
            json["guid"] = mData.token
            json["primaryPassword"] = old
            json["newPassword"] = pwd2
            OkHttpUtils().postString().url(Config.BASE_URL + "services/app/mobileAppMeService/UptPayPassword").content(json.toString()).tag(this).build().execute(object : ResultCallback<String>() {
                override fun onError(call: Call, e: Exception, i: Int) {
                    progressDialog!!.dismiss()
                    // An error whose text contains the expired-login phrase opens the login route
                    // and removes the cached user. Any other error shows its localized message.
                    if (e.toString().contains("登录过期")) {
                        Routers.open(applicationContext, "http://login")
                        ACache.get(applicationContext).remove("user")
                    } else {
                        Tools.msgBox(this@UserPayPwdActivity, e.localizedMessage)
                    }
                }

                override fun onSucc(response: Any, extra: String?, extraMsg: String?, i: Int) {
                    progressDialog!!.dismiss()
                    // The server reply is shown as text; the fields are not cleared and the screen
                    // stays open.
                    Tools.msgBox(this@UserPayPwdActivity, response.toString())
                }

            })
        } else {
            ACache.get(applicationContext).remove("user")
            //跳转到登录页面
            Routers.open(applicationContext, "http://login")
        }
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

    var mType = 0
}
