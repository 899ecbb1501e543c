/*
 * Shows an order confirmation screen and submits the order through ConfirmPresenter, which answers
 * through the ConfirmView callbacks. onCreate runs initView, setUp and loadData in that order.
 * loadData shows the progress dialog and requests product info. The presenter then calls
 * onConfirmSucc, which stores mConfirmData and runs refreshView, or onError. Each callback
 * dismisses the dialog. The adapter's count listener keeps mCount and the totals in step. A
 * successful submit ends in confirmSucc.
 */
package com.obvovex.cha.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.adapter.ConfirmAdapter
import com.obvovex.cha.iface.ConfirmView
import com.obvovex.cha.model.domain.ConfirmData
import com.obvovex.cha.presenter.ConfirmPresenter
import com.obvovex.cha.util.Tools
import kotlinx.android.synthetic.main.activity_comfirm.*
import java.text.DecimalFormat

class ConfirmActivity : BaseActivity(), ConfirmView {
    /*
    * presenter
    * */
    private var mPresenter:ConfirmPresenter? = null
    /*
    *data
    * */
    private var mConfirmData:ConfirmData? = null
    /*
    * adapter
    * */
    private var mAdapter:ConfirmAdapter? = null
    /*
    * 额外参数
    * */
    private var type = 0
    private var ids = ""

    /*
    * 商品数量
    * */
    private var mCount:Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references in initView need this layout set first, and loadData needs
        // setUp's presenter, ids and type.
        setContentView(R.layout.activity_comfirm)
        initView()
        setUp()
        loadData()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        mConfirmBtnClear.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Type 0 submits ids with the chosen quantity. Any other type submits the loaded
                // product list and ignores mCount, so it waits until that list has loaded.
                if (type != 0 && mConfirmData == null) return
                progressDialog!!.show()
                if(type == 0){
                    mPresenter!!.confirmOrderOne(mConfirmRemark.text.toString(),ids,mCount)
                }else{
                    mPresenter!!.confirmOrder(mConfirmRemark.text.toString(),mConfirmData!!.productInfo)
                }
            }

        })
    }

    override fun setUp() {
        // A missing "ids" extra makes getString return null and the !! throw. A missing "type"
        // reads as 0, which selects the single-product path.
        ids = intent.extras!!.getString("ids")!!
        type = intent.extras!!.getInt("type")

        mPresenter = ConfirmPresenter(applicationContext,this)
    }

    override fun loadData() {
        progressDialog!!.show()
        mPresenter!!.getProInfo(type,ids)
    }

    override fun refreshView() {
        mUserInfo.text = "${mConfirmData!!.name}     ${mConfirmData!!.phone}"
        mUserConfirmAddr.text = mConfirmData!!.address
        // Always prints two decimals, e.g. 12.5 becomes "12.50" and 3.456 becomes "3.46".
        var df = DecimalFormat("0.00")
        mTotalPrice.text = "总金额：¥${df.format(mConfirmData!!.amount)}"
        mConfirmYE.text = "我的余额：¥${df.format(mConfirmData!!.balance)}"
        mConfirmCha.text = "我的茶币：¥${df.format(mConfirmData!!.integral)}"

        // A new adapter is built on each refresh, so the count listener below is attached again
        // each time.
        mAdapter = ConfirmAdapter(applicationContext,mConfirmData!!.productInfo,type)

        mConfirmProInfo.adapter = mAdapter

        mAdapter!!.setOnCountChangeListener(object :ConfirmAdapter.onCountChangeListener{
            override fun onChange(count: Int) {
                // 刷新价格
                mCount = count
                // Only the first product's price is used, e.g. price 12.5 with count 3 shows
                // "37.50" in both total fields.
                mTotalPrice.text = "总金额：¥${df.format(mConfirmData!!.productInfo[0].productPrice * mCount)}"
                mConfirmBottomTotal.text = "共计金额：¥${df.format(mConfirmData!!.productInfo[0].productPrice * mCount)}"
            }

        })

        // Shows the loaded amount until the first count change replaces it.
        mConfirmBottomTotal.text = "共计金额：¥${df.format(mConfirmData!!.amount)}"
        mConfirmBottomBalance.text = "我的余额：¥${df.format(mConfirmData!!.balance)}"
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this,msg)
    }

    override fun onConfirmSucc(confirmData: ConfirmData) {
        progressDialog!!.dismiss()
        mConfirmData = confirmData
        refreshView()
    }
    override fun confirmSucc(msg: String){
        progressDialog!!.dismiss()
        // The single button opens a route through Routers and then finishes this screen, so Back
        // does not return to the confirmed order.
        AlertDialog.Builder(this).setMessage(msg).setPositiveButton("查看订单",object:DialogInterface.OnClickListener{
            override fun onClick(di: DialogInterface?, p1: Int) {
                Routers.open(applicationContext,"http://extra/recharge")
                finish()
            }

        }).show()
    }


}
