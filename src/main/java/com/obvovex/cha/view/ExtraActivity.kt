/*
 * Hosts one fragment chosen by the "type" intent extra. "recharge" and "order" show an order list,
 * "cart" shows a shopping cart, and the action bar title matches. onCreate sets the layout before
 * setUp so that the R.id.mContent container exists when the fragment replaces into it. loadData
 * and refreshView are empty and are not called here.
 */
package com.obvovex.cha.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvovex.cha.R
import com.obvovex.cha.view.fragment.OrderFragment
import com.obvovex.cha.view.fragment.ShoppingCartFragment

/*
* 购物车 / 全部订单
* */
class ExtraActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extra)
        initView()
        setUp()
    }
    override fun setUp() {
        // Must be "recharge", "order" or "cart"; any other value leaves mFragment null and the transaction
        // below throws.
        mType = intent.getStringExtra("type")!!
        when (mType) {

            "recharge","order"->{
                mFragment = OrderFragment()
                supportActionBar!!.title = "全部订单"
            }
            "cart"->{
                mFragment = ShoppingCartFragment()
                supportActionBar!!.title = "购物车"
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.mContent,mFragment!!).commit()
    }

    override fun refreshView() {
    }

    override fun loadData() {

    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
    }

    /*
    * fragment
    * */
    private var mFragment:Fragment? = null
    /**
     * Overwritten from the intent in setUp before it is read.
     */
    private   var mType:String = "cart"
}
