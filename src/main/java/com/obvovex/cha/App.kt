/*
 * Application entry that loads extra dex files, sets up the HTTP helper's hint texts, push, crash
 * reporting, preferences and the resource configuration, and then registers the image loader used
 * by the media previewer. It also acts as the router callback provider. Unmatched http URIs are
 * opened in WebViewActivity, and the other router events are only logged.
 */
package com.obvovex.cha

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri

import androidx.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.github.mzule.activityrouter.router.RouterCallback
import com.github.mzule.activityrouter.router.RouterCallbackProvider
import com.orm.SugarApp
import com.previewlibrary.ZoomMediaLoader
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.util.PreferencesProcess
import com.obvovex.cha.util.TestImageLoader
import com.obvovex.cha.view.WebViewActivity
import com.tencent.bugly.Bugly
import com.zyyoona7.lib.logd

import okhttp3.OkHttpClient

class App : SugarApp(), RouterCallbackProvider {

    private val APP_ID = "YOUR_WECHAT_APP_ID"

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must run here, after the base context is attached and before onCreate, so that
        // classes in secondary dex files can be loaded by the later startup code.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        setUp()
        ZoomMediaLoader.getInstance().init(TestImageLoader())
    }

    /**
     * Steps run in a fixed order: the HTTP helper, push with debug mode on, crash reporting, then
     * preferences. Last, the resource configuration is replaced with defaults, which resets values
     * such as fontScale to 1 so the system font size setting does not scale the app's text.
     */
    private fun setUp() {
        val okHttpClient = OkHttpClient()

        initHttpUtils(okHttpClient)

        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", true)

        PreferencesProcess.init(applicationContext)

        // 获取当前的resource
        val resources = super.getResources()
        // 获取新的configuration
        val newConfig = Configuration()
        // 设置为默认值
        newConfig.setToDefaults()
        // 更新resource的配置信息
        resources.updateConfiguration(newConfig, resources.displayMetrics)
    }

    override fun provideRouterCallback(): RouterCallback {
        return object : RouterCallback {
            override fun afterOpen(context: Context?, uri: Uri?) {
                logd("afterOpen=$uri")
            }

            override fun notFound(context: Context?, uri: Uri?) {
                logd("$uri")
                // Only URIs whose text begins with "http" (https included) fall back to the in-app
                // web view; any other unmatched URI is just logged.
                if (uri.toString().startsWith("http")) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("url", uri.toString())
                    // startActivity is called on the Application rather than an Activity, so
                    // FLAG_ACTIVITY_NEW_TASK is required for the launch to be allowed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }

            override fun beforeOpen(context: Context?, uri: Uri?): Boolean {
                logd("beforeOpen$uri")
                // Returns false for every URI, after logging it.
                return false
            }

            override fun error(context: Context?, uri: Uri?, e: Throwable?) {
                logd("error$uri==error==$e")
            }
        }
    }

    /**
     * 为okhttputil提供提示文本文字。
     */
    private fun initHttpUtils(okHttpClient: OkHttpClient) {
        // initClient is called before the four hint texts are assigned on the same instance; they
        // cover data parse errors, no network, server failure and timeout.
        val okHttpUtils = OkHttpUtils()
        okHttpUtils.initClient(okHttpClient, applicationContext, true)
        okHttpUtils.hintTxtDataError = "数据解析出错，请稍后再试"
        okHttpUtils.hintTxtNetworkError = "网络连接失败，请检查您的网络连接"
        okHttpUtils.hintTxtRequestFail = "服务器开小差，请稍后再试"
        okHttpUtils.hintTxtTimeout = "请求超时，请稍后再试"
    }

}
