/*
 * Sends the name and password typed on this screen to LoginPresenter and handles its LoginView
 * callbacks. onCreate runs setUp before initView, so the presenter exists before the button
 * listener can call it. A click shows the progress dialog, and both onLoginSucc and onError
 * dismiss it. On success, the isSetPwd flag decides whether to offer UserPayPwdActivity or just
 * close this screen.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.obvovex.cha.R
import com.obvovex.cha.iface.LoginView
import com.obvovex.cha.presenter.LoginPresenter
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.MDProgressDialog
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity(),LoginView {

    private var mPresenter:LoginPresenter?=null

    override fun loadData() {
        TODO("not implemented")
    }

    override fun initView() {
        progressDialog = MDProgressDialog(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        findViewById<Button>(R.id.mLoginBtn).setOnClickListener {
            progressDialog!!.show()
            // Both fields are read when the button is clicked, so the values typed at that moment
            // are sent, not the values from when the screen opened.
            mPresenter!!.login(findViewById<EditText>(R.id.mLoginName).text.toString(),findViewById<EditText>(R.id.mLoginPwd).text.toString())
        }
    }

    override fun setUp() {
        this.mPresenter= LoginPresenter(application,this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setUp()
        initView()
    }

    override fun onLoginSucc(isSetPwd: Boolean) {
        progressDialog!!.dismiss()
        // Both buttons close this screen; the set button first starts UserPayPwdActivity with the
        // extra "type" set to 1.
        if (isSetPwd){
            // 提示未设置支付密码，是否需要设置？
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您还未设置支付密码，请点击设置处理!")
                .setPositiveButton("取消",{
                    di, i ->
                    finish()
                })
                .setNegativeButton("设置",{
                    di, i ->
                    startActivity<UserPayPwdActivity>("type" to 1)
                    finish()
                })
                .create().show()
        }else{
            finish()
        }
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this,msg)
    }

    override fun refreshView() {
        TODO("not implemented")
    }
}
