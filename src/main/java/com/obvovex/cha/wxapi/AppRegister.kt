/*
 * On any received broadcast, creates a WeChat API handle for the configured app id and registers
 * the app with WeChat.
 */
package com.obvovex.cha.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obvovex.cha.util.Config
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class AppRegister: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val msgApi = WXAPIFactory.createWXAPI(context, Config.WX_APP_ID, false)
// 将该app注册到微信
        msgApi.registerApp(Config.WX_APP_ID)
    }
}
