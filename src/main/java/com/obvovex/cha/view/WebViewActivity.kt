// The app's in-app web page: loads the "url" extra in a WebView built in code.
package com.obvovex.cha.view

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvovex.cha.R

class WebViewActivity : BaseActivity() {
    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The WebView is the whole content view and is made before initView and loadData, which
        // both use it.
        mWebView = WebView(this)
        setContentView(mWebView)
        initView()
        loadData()
    }

    override fun initView() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        mWebView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView.
        mWebView.webViewClient = WebViewClient()
    }

    override fun loadData() {
        // Without a "url" extra the method returns and the page stays blank.
        mWebView.loadUrl(intent.getStringExtra("url") ?: return)
    }

    override fun onBackPressed() {
        // Back first walks the page history and closes the screen only when none is left.
        if (mWebView.canGoBack()) mWebView.goBack() else super.onBackPressed()
    }

    override fun setUp() {}

    override fun refreshView() {}
}
