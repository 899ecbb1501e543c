/*
 * Lets the user choose a payment method and pay either the price difference of an existing order
 * or a plain amount. setUp decides which case applies from the intent extras, fixes the price and
 * mode, and builds a PayPresenter for that mode. The pay button passes the pay type code, price
 * and order number to the presenter. The result comes back either through onError or as a PAYSUCC
 * event on the Otto bus. That event opens the order or recharge route, depending on mode, and
 * closes the screen. The activity is registered with the bus in initView and unregistered in
 * onDestroy.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.iface.PayView
import com.obvovex.cha.model.domain.PayInfo
import com.obvovex.cha.presenter.PayPresenter
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.Tools
import com.squareup.otto.Subscribe

class PayActivity : BaseActivity(), PayView {
    /**
     * 0 means the order flow built from a PayInfo, and 1 means the price-only flow; it selects the
     * presenter mode and the route opened after success.
     */
    private var mFrom = 1
    private var mPrice = 0.0
    private var mOrderNmber = ""
    /**
     * The pay type codes are 3 for the mAliPay row, 2 for mWeiChatPay and 1 for mBankPay, so the
     * default is the mAliPay code.
     */
    private var mPayType = 3
    private var mPayInfo: PayInfo? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)



        initView()
        setUp()
    }

    override fun initView() {
        BusProvider.getInstance().register(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        // Each row shows its own icon as checked, unchecks the other two and stores its code, so
        // exactly one code is current.
        findViewById<RelativeLayout>(R.id.mAliPay).setOnClickListener {
            findViewById<ImageView>(R.id.mIvAliPay).setImageResource(R.drawable.icon_check_sel)
            findViewById<ImageView>(R.id.mIvWeiChatPay).setImageResource(R.drawable.icon_check)
            findViewById<ImageView>(R.id.mIvBankPay).setImageResource(R.drawable.icon_check)
            mPayType = 3
        }

        findViewById<RelativeLayout>(R.id.mWeiChatPay).setOnClickListener {
            findViewById<ImageView>(R.id.mIvAliPay).setImageResource(R.drawable.icon_check)
            findViewById<ImageView>(R.id.mIvWeiChatPay).setImageResource(R.drawable.icon_check_sel)
            findViewById<ImageView>(R.id.mIvBankPay).setImageResource(R.drawable.icon_check)
            mPayType = 2
        }

        findViewById<RelativeLayout>(R.id.mBankPay).setOnClickListener {
            findViewById<ImageView>(R.id.mIvAliPay).setImageResource(R.drawable.icon_check)
            findViewById<ImageView>(R.id.mIvWeiChatPay).setImageResource(R.drawable.icon_check)
            findViewById<ImageView>(R.id.mIvBankPay).setImageResource(R.drawable.icon_check_sel)
            mPayType = 1
        }

        findViewById<Button>(R.id.mBtnPay).setOnClickListener {
            // The order number comes only from PayInfo; in the price-only flow it keeps its
            // initial value.
            if (mPayInfo != null) {
                mOrderNmber = mPayInfo!!.orderNum
            }
            // The dialog is closed either by onError or by the PAYSUCC bus event.
            progressDialog!!.show()
            mPresenter!!.startPay(mPayType, mPrice, mOrderNmber)

        }
    }

    private var mPresenter: PayPresenter? = null
    override fun setUp() {
        // Example: a PayInfo with priceDifference 50.0 gives mPrice 50.0 and mFrom 0. Without
        // "data", the "price" extra is read, and Bundle.getDouble returns 0.0 if that key is
        // absent.
        if (intent.extras.containsKey("data")) {
            mPayInfo = intent.extras.getSerializable("data") as PayInfo
            mPrice = mPayInfo!!.priceDifference
            mFrom = 0
        } else {
            mFrom = 1
            mPrice = intent.extras.getDouble("price")
        }
        // The presenter is built after mFrom is set because it receives the mode at construction.
        mPresenter = PayPresenter(this, this, mFrom)

        // Shows mPrice with a yuan sign, for example 50.0 as "¥50.0".
        refreshView()
    }

    override fun loadData() {
        TODO("not implemented")
    }

    /**
     * Payment success arrives through the bus and reaches this method only while the activity is
     * registered with BusProvider, from initView until onDestroy.
     */
    @Subscribe
    fun onPostEvent(busEvent: BusEvent) {
        // Bus events with any other action are ignored.
        if (busEvent.action == Config.PAYSUCC) {
            progressDialog!!.dismiss()
            if (mFrom == 0) {
                Routers.open(applicationContext, "http://extra/order")
            } else {
                Routers.open(applicationContext, "http://extra/recharge")
            }
            finish()
        }
    }

    override fun refreshView() {
        findViewById<TextView>(R.id.mPayPrice).text = "¥$mPrice"
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }
}
