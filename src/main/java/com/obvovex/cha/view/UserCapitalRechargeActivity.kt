/*
 * Lets the user pick or type a recharge amount and hands it to the payment screen. Checking one of
 * the four preset options writes its amount into the edit field, and any other checked id clears
 * the field. The recharge button rejects an empty field; otherwise it starts PayActivity with the
 * amount passed as a Double extra named "price".
 */
package com.obvovex.cha.view

import android.os.Bundle

import com.obvovex.cha.R
import com.obvovex.cha.iface.UserCapitalRechargeView
import com.obvovex.cha.presenter.UserCapitalRechargePresenter
import com.obvovex.cha.util.Tools

import kotlinx.android.synthetic.main.activity_user_capital_recharge.*

import org.jetbrains.anko.startActivity

class UserCapitalRechargeActivity : BaseActivity(), UserCapitalRechargeView {

    private var mPresenter: UserCapitalRechargePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_capital_recharge)
        initView()
        setUp()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        mRechargeContent.setOnCheckedChangeListener { group, checkedId ->
            mEditCapital.setText(when (checkedId) {
                R.id.mCheckbox1 -> "500"
                R.id.mCheckbox2 -> "1000"
                R.id.mCheckbox3 -> "5000"
                R.id.mCheckbox4 -> "10000"
                else -> ""
            })
        }

        mBtnRecharge.setOnClickListener {
            if (mEditCapital.text.isEmpty()) {
                Tools.msgBox(this, "请选择或者输入充值金额。")
            } else {
                startActivity<PayActivity>("price" to mEditCapital.text.toString().toDouble())
            }
        }
    }

    override fun setUp() {
        mPresenter = UserCapitalRechargePresenter(applicationContext, this)
    }

    override fun loadData() {

    }

    override fun refreshView() {
        TODO("not implemented")
    }

    override fun onError(msg: String) {
        Tools.msgBox(this, msg)
    }

}
