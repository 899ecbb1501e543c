/*
 * Lets the user change the login password. A tap on the button checks the three text fields, and
 * changePwd then posts the old and new password, together with the cached user's token, as a JSON
 * body. The server reply is shown in a message box. initView creates the progress dialog, and it
 * must run before any click because changePwd and both request callbacks show or dismiss that
 * dialog. When no user is cached, or the error text carries the session-expiry marker, the cached
 * "user" entry is dropped and the login route is opened.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.view.View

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

import kotlinx.android.synthetic.main.activity_user_login_pwd.*

import okhttp3.Call

class UserLoginPwdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_login_pwd)
        initView()
    }

    override fun initView() {
        // The double-bang throws if the activity's theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        // This assigns the inherited dialog field that changePwd later shows; it has to be set
        // before the listener below can fire.
        progressDialog = MDProgressDialog(this)
        mUserBtnChange.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val newpwd = mUserNewPwd.text.toString()
                val newpwd2 = mUserNewPwd2.text.toString()
                val oldpwd = mUserOldPwd.text.toString()

                // The current password is checked first, so its prompt appears before the
                // new-password prompts.
                if (oldpwd.isEmpty()){
                    Tools.msgBox(this@UserLoginPwdActivity,"请输入您的现用密码")
                    return
                }

                // Either field being empty stops here before any comparison; for example, "abc"
                // and "" give the new-password prompt.
                if (newpwd.isEmpty() || newpwd2.isEmpty()){
                    Tools.msgBox(this@UserLoginPwdActivity,"请输入您的新密码")
                    return
                }

                // The check is exact string equality, so whitespace counts: "abc " and "abc" do
                // not match.
                if (newpwd != newpwd2){
                    Tools.msgBox(this@UserLoginPwdActivity,"两次输入的新密码不一致")
                    return
                }

                // newpwd2 is passed, and it equals newpwd once the check above has passed.
                changePwd(oldpwd,newpwd2)
            }

        })

    }

    /**
     * Sends the old password and the confirmed new password. The progress dialog is shown
     * before the cache lookup. With no cached "user" object, the cached entry is removed and the
     * login route is opened instead of making a request.
     */
    private fun changePwd(oldpwd:String,pwd2:String){
        progressDialog!!.show()
        // The nullable cast turns a missing entry into null, but a cached object of another type
        // would throw ClassCastException.
        var model = ACache.get(applicationContext).getAsObject("user") as UserData?
        if (model != null) {
            val params = JSONObject()
            // The cached token is sent under the key "guid".
            params.put("guid", model.token)
            params.put("primaryPassword", oldpwd)
            params.put("newPassword",pwd2)

            OkHttpUtils().postString()
                .url(Config.BASE_URL+"services/app/mobileAppMeService/UptLoginPassword")
                .content(params.toString())
                .tag(this@UserLoginPwdActivity)
                .build()
                .execute(object :ResultCallback<String>(){
                    override fun onError(call: Call, e: Exception, errorCode: Int) {
                        progressDialog!!.dismiss()
                        // The branch is chosen by a substring of the exception's toString form, so
                        // only that text decides whether the user is sent to log in.
                        if (e.toString().contains("登录过期")) {
                            // This path opens the login route before clearing the cache, the
                            // reverse of the order used when no user is cached.
                            Routers.open(applicationContext,"http://login")
                            ACache.get(applicationContext).remove("user")
                        } else {
                            Tools.msgBox(this@UserLoginPwdActivity, e.localizedMessage)
                        }
                    }

                    override fun onSucc(response: Any, extra: String?, extraMsg: String?, code: Int) {
                        progressDialog!!.dismiss()
                        // The response is shown through toString without looking at code, and the
                        // entered passwords stay in the fields.
                        Tools.msgBox(this@UserLoginPwdActivity, response.toString())
                    }
                })

        }else{
            ACache.get(applicationContext).remove("user")
            Routers.open(applicationContext,"http://login")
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
}
