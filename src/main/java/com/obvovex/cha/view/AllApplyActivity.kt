/*
 * A screen offering three ways to apply, with a back arrow in the action bar. Each button hands a
 * fixed route string to the ActivityRouter library, which opens whatever screen is registered for
 * that route. Only initView does anything: onCreate inflates the layout and calls it, and the
 * other lifecycle hooks are empty.
 */
package com.obvovex.cha.view

import android.os.Bundle

import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import kotlinx.android.synthetic.main.actvity_all_apply.*

class AllApplyActivity : BaseActivity(){
    override fun setUp() {

    }

    override fun loadData() {

    }

    override fun refreshView() {

    }

    override fun initView() {
        // The `!!` calls assume the theme supplies an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        mSpecialtyStore.setOnClickListener {
            Routers.open(applicationContext, "http://applyspecialtystore")
        }
        mShoppe.setOnClickListener {
            Routers.open(applicationContext, "http://applyshoppe")
        }
        mOnlineStore.setOnClickListener {
            Routers.open(applicationContext,"http://applyonline")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvity_all_apply)
        initView()
    }
}
