/*
 * Shows the about screen, filling one text view with the installed app's versionName read from
 * PackageManager; onCreate runs only initView.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.widget.TextView
import com.obvovex.cha.R

/**
 * 关于我们
 */
class UserOboutActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        initView()
    }

    override fun initView() {
        // 返回按钮
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)

        // Flags 0 ask for the basic package info of this app's own package, which is enough to
        // read versionName.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        findViewById<TextView>(R.id.mVersionName).text = packageInfo.versionName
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
