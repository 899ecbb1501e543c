/*
 * Shared base for the app's screens: creation builds a progress dialog, the first resume adds a
 * hidden full-screen empty-state view, and destruction closes the dialog if it is still showing.
 * Subclasses implement the four abstract hooks and call them themselves, usually from onCreate.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvovex.cha.R
import com.obvovex.cha.view.widget.MDProgressDialog
import com.zyyoona7.lib.logd

abstract class BaseActivity : AppCompatActivity() {
    var progressDialog: MDProgressDialog? = null
    var emptyView: View? = null
    var emptyText: TextView? = null

    /**
     * Android calls this two-argument overload only for activities set to persist across reboots,
     * so ordinary creation skips the background and log below.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

        window.setBackgroundDrawableResource(R.drawable.white_radius)
        logd("BaseActivityBaseActivityBaseActivityBaseActivity")

    }

    override fun onResume() {
        super.onResume()
        // Later resumes return here, so the empty view is inflated and added only once.
        if(emptyView!=null){
            return
        }
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_data,null)
        emptyText = emptyView!!.findViewById(R.id.tv_empty_text)
        val parms = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        // addContentView layers the view over the existing content, so when visible it covers the
        // whole screen.
        addContentView(emptyView,parms)
        emptyView!!.visibility = View.GONE
    }
    /**
     * Before the first onResume emptyView is null and the !! throws; setEmptyText has the same
     * precondition on emptyText.
     */
    fun showEmptyView(show:Boolean){
        emptyView!!.visibility = if(show) View.VISIBLE else View.GONE
    }
    fun setEmptyText(text:String){
        emptyText!!.text = text
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here so that subclasses can show it from their own onCreate once super.onCreate
        // has returned.
        progressDialog = MDProgressDialog(this)

    }

    abstract fun setUp()
    abstract fun loadData()
    abstract fun refreshView()
    abstract fun initView()

    override fun onDestroy() {
        // 销毁时关闭仍在显示的加载圈圈
        if (progressDialog!=null&&progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        super.onDestroy()

    }

    /**
     * Returns true for every item, so the home arrow finishes the activity and other items count
     * as handled without any action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }


}
