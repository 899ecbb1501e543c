/*
 * Declares the recharge model for the user's capital account, built on BaseModel from a context.
 */
package com.obvovex.cha.model

import android.content.Context
import com.obvovex.cha.util.ResultCallback

/**
 * 用户资金账户充值
 */
class UserCapitalRechargeModel(context: Context) : BaseModel(context) {
    fun recharge(price: String, resultCallback: ResultCallback<String>) {

    }
}
