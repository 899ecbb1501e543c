/*
 * Forwards a recharge amount, given as a string, to UserCapitalRechargeModel together with a
 * result callback, using the context it was built with.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.UserCapitalRechargeView
import com.obvovex.cha.model.UserCapitalRechargeModel
import com.obvovex.cha.util.ResultCallback

import okhttp3.Call

class UserCapitalRechargePresenter(applicationContext: Context, view: UserCapitalRechargeView) {
    private val mContext = applicationContext
    private val mView = view
    private val mModel = UserCapitalRechargeModel(mContext)
    /**
     * The price string is passed through unchanged, with no parsing or checks here.
     */
    fun recharge(price:String){
        mModel.recharge(price,object :ResultCallback<String>(){
            override fun onError(call: Call, e: Exception, id: Int) {
                TODO("not implemented")
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                TODO("not implemented")
            }

        })
    }
}
