/*
 * Turns a server-signed payment payload into a call to one of three payment SDKs and handles their
 * results for the pay screen. startPay asks PayModel for the signed string, and its success
 * callback hands the response text to payCCB, payWeiChat or payAli according to payType. The
 * success paths of payCCB and payAli open an order or recharge route, chosen by the constructor's
 * type, and then finish the hosting activity. Their failures go to PayView.onError. The
 * Application context backs the model, toasts and routing, while the Activity is what the SDKs and
 * finish() are given.
 */
package com.obvovex.cha.presenter

import android.app.Activity
import android.app.Application
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ccb.ccbnetpay.message.CcbPayResultListener
import com.ccb.ccbnetpay.platform.CcbPayPlatform
import com.ccb.ccbnetpay.platform.Platform
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.PayView
import com.obvovex.cha.model.PayModel
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools
import com.zyyoona7.lib.logd
import io.github.mayubao.pay_library.AliPayReq2
import io.github.mayubao.pay_library.PayAPI
import io.github.mayubao.pay_library.WechatPayReq
import okhttp3.Call

/**
 * 支付页面的业务处理层
 */
class PayPresenter(activity: Activity, view: PayView, type: Int) {

    private val mContext: Application = activity.application
    private val mActivity: Activity = activity
    private val mView: PayView = view
    private val mModel: PayModel
    /**
     * Chooses the route opened after a successful CCB or Ali payment: 0 opens the order route, and
     * any other value opens the recharge route.
     */
    private val mType: Int = type//0:订单支付，1:充值

    init {
        mModel = PayModel(mContext)
    }

    /**
     * 开始支付
     */
    fun startPay(payType: Int, price: Double, orderNum: String) {
        // Any payType other than 1, 2 or 3 still fetches the signed payload, but the when block
        // then starts no payment.
        mModel.getSignPay(payType, price, orderNum, object : ResultCallback<String>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                mView.onError(e.localizedMessage)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                logd(response.toString())
                when (payType) {
                    1 -> payCCB(response.toString())
                    2 -> payWeiChat(response.toString())
                    3 -> payAli(response.toString())
                }
            }
        })
    }

    /**
     * 阿里支付
     */
    private fun payAli(params: String) {
        val req = AliPayReq2.Builder()
            .with(mActivity)
            .setSignedAliPayOrderInfo(params)
            .create()
            .setOnAliPayListener(object : AliPayReq2.OnAliPayListener {
                override fun onPayFailure(resultInfo: String?) {
                    // In Kotlin, resultInfo + "" turns a null result into the text "null", so the
                    // view always receives a non-null String.
                    mView.onError(resultInfo + "")
                }

                override fun onPaySuccess(resultInfo: String?) {
                    Tools.msgBox(mContext, resultInfo + "")
                    if (mType == 0) {
                        Routers.open(mContext, "http://extra/order")
                    } else {
                        Routers.open(mContext, "http://extra/recharge")
                    }
                    // Finishing the pay activity after routing keeps it out of the back stack once
                    // the payment has gone through.
                    mActivity.finish()
                }

                // A payment that is still being confirmed is reported through onError, the same
                // way as a failure.
                override fun onPayConfirmimg(resultInfo: String?) {
                    mView.onError(resultInfo + "")
                }

                override fun onPayCheck(status: String?) {

                }
            })
        PayAPI.getInstance().sendPayRequest(req)
    }

    /**
     * 微信支付
     */
    private fun payWeiChat(params: String) {
        // The response must be a JSON object with the keys appid, partnerid, prepayid, package,
        // sign, noncestr and timestamp. fastjson's getString yields null for any key that is
        // absent.
        val jsonObject: JSONObject = JSON.parseObject(params)
        val appId = jsonObject.getString("appid")
        val partnerId = jsonObject.getString("partnerid")
        val prepayId = jsonObject.getString("prepayid")
        val packageValue = jsonObject.getString("package")
        val sign = jsonObject.getString("sign")
        val nonceStr = jsonObject.getString("noncestr")
        val timestamp = jsonObject.getString("timestamp")

        val builder = WechatPayReq.Builder()
            .with(mActivity)   				//activity实例
            .setAppId(appId).setPartnerId(partnerId)
            .setPrepayId(prepayId).setPackageValue(packageValue)
            .setSign(sign).setNonceStr(nonceStr).setTimeStamp(timestamp).setSign(sign)

        val wechatPayReq = builder.create()

        // No result listener is attached here, so this method handles no WeChat payment outcome
        // itself.
        PayAPI.getInstance().sendPayRequest(wechatPayReq)
    }

    /**
     * 建行支付
     */
    private fun payCCB(params: String) {
        val platform = CcbPayPlatform.Builder()
            .setActivity(mActivity)
            .setListener(object : CcbPayResultListener {
                override fun onSuccess(result: MutableMap<String, String>) {
                    Tools.showToast(mContext, "支付成功")
                    if (mType == 0) {
                        Routers.open(mContext, "http://extra/order")
                    } else {
                        Routers.open(mContext, "http://extra/recharge")
                    }
                    mActivity.finish()
                }

                override fun onFailed(msg: String?) {
                    mView.onError(msg + "")
                }
            })
            .setParams(params)
            .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
            .build()
        // On success it shows a toast, routes by mType as payAli does, and finishes the activity.
        // On failure it passes msg to the view, or "null" when msg is null.
        platform.pay()
    }


}
