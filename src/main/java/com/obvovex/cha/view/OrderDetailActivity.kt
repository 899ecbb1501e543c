/*
 * Shows one order's details and runs the actions on it: payment, cancellation, appeal and audit.
 * initView reads the order id and wires the list and buttons, setUp builds the presenter, and each
 * request goes through OrderDetailPresenter, which answers through the OrderDetailView callbacks
 * at the end. onOrderSucc stores the returned OrderDetailData and item list, and refreshView turns
 * its status strings and mType into button visibility. Payment opens one of two password dialogs;
 * the fuller one splits the total between balance and integral in mYue and mCb before calling
 * getPayInfo. Every callback dismisses progressDialog.
 */
package com.obvovex.cha.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvovex.cha.R
import com.obvovex.cha.adapter.OrderDetailAdapter
import com.obvovex.cha.iface.OrderDetailView
import com.obvovex.cha.model.domain.OrderDetailData
import com.obvovex.cha.model.domain.PayInfo
import com.obvovex.cha.model.domain.Result
import com.obvovex.cha.presenter.OrderDetailPresenter
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.MDProgressDialog

import kotlinx.android.synthetic.main.activity_order_detail.*
import org.jetbrains.anko.startActivity

/**
 * Serves as the view its presenter reports to. Every mOrderDetailData!! below assumes onOrderSucc
 * has already run at least once.
 */
class OrderDetailActivity : BaseActivity(), OrderDetailView {

    /**
     * Stays null until setUp runs. The adapter's countdown callback uses it later, so it must be
     * set before any timer can finish.
     */
    var mPresenter: OrderDetailPresenter? = null

    private var mAdapter: OrderDetailAdapter? = null
    /**
     * Empty until initView reads the "orderId" extra. Every presenter call passes it.
     */
    var mOrderId: String = ""
    /**
     * Stays null until the first onOrderSucc. The pay dialogs and refreshView read balance,
     * integral, totalAmount and status from it.
     */
    private var mOrderDetailData: OrderDetailData? = null
    /**
     * Holds the "type" extra. 0 enables the pay, cancel and appeal buttons; 1 enables the audit
     * button for pending orders.
     */
    private var mType: Int = 0
    /**
     * Replaced wholesale by each onOrderSucc and handed to the adapter in refreshView.
     */
    private var mList: ArrayList<Result> = arrayListOf()
    /**
     * mCb and mYue are the integral and balance amounts a split payment will send. blancePay seeds
     * them, the text watchers update them, and the pay click overrides them with typed values.
     */
    private var mCb = 0f
    private var mYue = 0f

    /**
     * initView must run before setUp and the show call, because it creates progressDialog. setUp
     * must run before loadData, because it creates mPresenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)
        initView()
        setUp()
        progressDialog!!.show()
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Sets up the toolbar, dialog, list and buttons. It does not create the presenter; the button
     * handlers only reach it on click, after setUp has run.
     */
    override fun initView() {
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        progressDialog = MDProgressDialog(this)

        mOrderId = intent.getExtras().getString("orderId")

        mOrderDelRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        mAdapter = OrderDetailAdapter(applicationContext, mList)
        // When the adapter's payment countdown ends, the order is fetched again so the new status
        // can reach refreshView.
        mAdapter!!.mFinishCallBack = object : OrderDetailAdapter.OnCountDownFinish {
            override fun onFinish() {
                mPresenter!!.loadData(mOrderId)
            }

        }
        mOrderDelRecyclerView.adapter = mAdapter

        mBtnPay.setOnClickListener {
            startPay()
        }
        mBtnOrderCancel.setOnClickListener {
            // Confirmation dialog for cancelling. The negative button does nothing, so the dialog
            // simply closes. The positive button shows progress and calls cancalOrder, which is
            // answered by onCancelSucc or onError.
            var builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
                .setMessage("确定要取消订单?")
                .setCancelable(false)
                .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {

                    }
                })
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        progressDialog!!.show()
                        mPresenter!!.cancalOrder(mOrderId)
                    }
                }).create().show()
        }
    }

    /**
     * With zero balance and zero integral on the order, only a password is asked and both amounts
     * are sent as 0. Otherwise the split dialog in blancePay opens.
     */
    private fun startPay() {
        if (mOrderDetailData!!.balance == 0f && mOrderDetailData!!.integral == 0f) {
            val view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_for_single_edit, null)
            val pwd = view.findViewById(R.id.edit) as EditText
            pwd.setHint("请输入支付密码")

            var builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
                .setView(view)
                .setPositiveButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        di!!.dismiss()
                    }
                })
                .setNegativeButton("支付", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        var pwds: String = pwd.text.toString()
                        if (pwds.length > 0) {
                            mPresenter!!.getPayInfo(mOrderId, 0f, 0f, pwds)
                        }
                    }
                })
                .create().show()
        } else {
            blancePay()
        }
    }

    /**
     * Builds the split-payment dialog. Its text watchers keep the two amount fields consistent
     * with totalAmount, and its pay button sends mYue, mCb and the password.
     */
    private fun blancePay() {
        var last = 0f
        var view = LayoutInflater.from(this).inflate(R.layout.dialog_view_for_pay, null)
        var editYe = view.findViewById(R.id.editye) as EditText
        var editCb = view.findViewById(R.id.editcb) as EditText
        var editPayPwd = view.findViewById(R.id.editpaypwd) as EditText

        mCb = mOrderDetailData!!.integral
        mYue = mOrderDetailData!!.balance

        // For orderType 2 or 3, balance is typed and the integral field is locked, with its hint
        // showing the full integral. For other types outside 1–3, both fields stay editable with
        // no hints set.
        if (mOrderDetailData!!.orderType == 2 || mOrderDetailData!!.orderType == 3) {
            editYe.setHint("请输入，您最多能使用" + mOrderDetailData!!.balance + "余额")

            editCb.setHint("使用茶币支付${mOrderDetailData!!.integral}")
            editCb.isEnabled = false

            last = mOrderDetailData!!.totalAmount - mOrderDetailData!!.integral
        }
        // For orderType 1 the roles swap: integral is typed and the balance field is locked.
        if (mOrderDetailData!!.orderType == 1) {
            editCb.setHint("请输入，您最多能使用" + mOrderDetailData!!.integral + "茶币")

            editYe.setHint("使用余额支付" + mOrderDetailData!!.balance)
            editYe.isEnabled = false

            last = mOrderDetailData!!.totalAmount - mOrderDetailData!!.balance
        }

        // Watches the balance field. onTextChanged recomputes mCb and the integral hint, and
        // afterTextChanged may shrink that hint to integral minus the typed value.
        editYe.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                try {
                    last = editYe.text.toString().toFloat()
                    if ((mOrderDetailData!!.totalAmount - last) < mOrderDetailData!!.integral) {
                        editCb.setHint("使用茶币支付${mOrderDetailData!!.integral - last}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Example: with total 100, balance 60 and integral 70, typing 40 leaves 60 of
            // integral. Since 60+70 ≥ 100, mCb becomes 100−40=60. An empty field resets mCb to the
            // full integral.
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (s!!.length > 0) {
                    // A lone decimal point reads as 0.
                    var ye = s.toString().toFloatOrNull() ?: 0f
                    if (ye > mOrderDetailData!!.balance) {
                        editYe.setText(mOrderDetailData!!.balance.toString())
                        mYue = mOrderDetailData!!.balance
                        mCb = minOf(mOrderDetailData!!.integral, mOrderDetailData!!.totalAmount - mOrderDetailData!!.balance)

                        editCb.setHint("使用茶币支付${mOrderDetailData!!.integral}")
                    } else {
                        // When balance plus integral cannot cover the total, all of the integral
                        // is used whatever was typed.
                        if ((mOrderDetailData!!.integral + mOrderDetailData!!.balance) < mOrderDetailData!!.totalAmount) {
                            editCb.setHint("使用茶币支付${mOrderDetailData!!.integral}")
                            mCb = mOrderDetailData!!.integral
                        } else {
                            editCb.setHint("使用茶币支付${mOrderDetailData!!.totalAmount - ye}")
                            mCb = mOrderDetailData!!.totalAmount - ye
                        }
                    }
                } else {
                    editCb.setHint("使用茶币支付${mOrderDetailData!!.integral}")
                    mCb = mOrderDetailData!!.integral
                }
            }
        })
        editCb.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                try {
                    last = editYe.text.toString().toFloat()
                    if ((mOrderDetailData!!.totalAmount - last) < mOrderDetailData!!.balance) {
                        editYe.setHint("使用余额支付${mOrderDetailData!!.balance - last}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Mirror of the balance watcher with the roles swapped. A typed integral above the
            // holding is clamped to it, and mYue follows the same rules as mCb above.
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (s!!.length > 0) {
                    var cb = s.toString().toFloatOrNull() ?: 0f
                    if (cb > mOrderDetailData!!.integral) {
                        editCb.setText(mOrderDetailData!!.integral.toString())
                        mCb = mOrderDetailData!!.integral
                        mYue = minOf(mOrderDetailData!!.balance, mOrderDetailData!!.totalAmount - mOrderDetailData!!.integral)

                        editYe.setHint("使用余额支付${mOrderDetailData!!.balance}")
                    } else {

                        if ((mOrderDetailData!!.integral + mOrderDetailData!!.balance) < mOrderDetailData!!.totalAmount) {
                            mYue = mOrderDetailData!!.balance
                            editYe.setHint("使用余额支付${mOrderDetailData!!.balance}")
                        } else {
                            mYue = mOrderDetailData!!.totalAmount - cb
                            editYe.setHint("使用余额支付${mOrderDetailData!!.totalAmount - cb}")
                        }

                    }
                } else {
                    editYe.setHint("使用余额支付${mOrderDetailData!!.balance}")
                    mYue = mOrderDetailData!!.balance
                }
            }
        })

        var builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
            .setView(view)
            .setPositiveButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                }
            })
            .setNegativeButton("支付", object : DialogInterface.OnClickListener {
                // Non-empty fields replace the watcher-computed amounts; text that does not parse
                // counts as 0. Empty fields keep mYue and mCb as the watchers left them.
                override fun onClick(di: DialogInterface?, i: Int) {
                    if (editCb.text.toString().length > 0) {
                        mCb = editCb.text.toString().toFloatOrNull() ?: 0f
                    }
                    if (editYe.text.toString().length > 0) {
                        mYue = editYe.text.toString().toFloatOrNull() ?: 0f
                    }
                    var pwd = editPayPwd.text.toString()
                    editPayPwd.setHint("请输入支付密码")
                    if (pwd.length == 0) {
                        Tools.msgBox(this@OrderDetailActivity, "请输入支付密码")
                    } else {
                        // Amounts over the total are still sent if one part alone equals the
                        // total. That part is kept and the other is zeroed: with total 100,
                        // integral 100 and balance 20, the request carries 0 and 100. Any other
                        // excess only shows a message.
                        if (mYue + mCb > mOrderDetailData!!.totalAmount) {
                            //超出费用，提示
                            if (mCb == mOrderDetailData!!.totalAmount) {
                                mYue = 0f
                                mPresenter!!.getPayInfo(mOrderId, mYue, mCb, pwd)
                            } else if (mYue == mOrderDetailData!!.totalAmount) {
                                mCb = 0f
                                mPresenter!!.getPayInfo(mOrderId, mYue, mCb, pwd)
                            } else {
                                Tools.msgBox(this@OrderDetailActivity, "支付金额不能大于订单总金额,请重新填写")
                            }
                        } else {
                            // A sum at or below the total is sent as is. onOrderInfoSucc then
                            // opens PayActivity when the returned priceDifference is positive.
                            if (mYue + mCb == mOrderDetailData!!.totalAmount) {
                                mPresenter!!.getPayInfo(mOrderId, mYue, mCb, pwd)
                            } else {
                                mPresenter!!.getPayInfo(mOrderId, mYue, mCb, pwd)
                            }
                        }
                    }
                }
            }).create().show()
    }

    /**
     * Reads mType and creates the presenter bound to this view.
     */
    override fun setUp() {
        mType = intent.getExtras().getInt("type")
        mPresenter = OrderDetailPresenter(applicationContext, this)
    }

    /**
     * Reloads the order on every return to the screen. On first launch this follows the load
     * already started in onCreate.
     */
    override fun onResume() {
        super.onResume()
        mPresenter!!.loadData(mOrderId)
    }

    override fun loadData() {
        mPresenter!!.loadData(mOrderId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The payment countdown stops with the screen, so it no longer reloads a closed order.
        mAdapter!!.countDownTimer?.cancel()
    }

    /**
     * Updates the adapter with the items and payTimeEnd, then sets button visibility from the
     * status strings. With mType neither 0 nor 1, the pay, cancel and appeal buttons keep their
     * current visibility.
     */
    override fun refreshView() {
        progressDialog!!.dismiss()
        mAdapter!!.refresh(mList, mOrderDetailData!!.payTimeEnd)
        // The audit button appears only for mType 1, status "待审核" and parentAuditStatus "未审核".
        if (mOrderDetailData!!.statues == "待审核" && mType == 1) {
            if (mOrderDetailData!!.parentAuditStatus == "未审核") {
                mBtnCheck.visibility = View.VISIBLE
                mBtnCheck.setOnClickListener {
                    changeStatus(mOrderId)
                }
            } else {
                mBtnCheck.visibility = View.GONE
            }
        } else {
            mBtnCheck.visibility = View.GONE
        }
        // Pay is shown only for "待付款". Cancel is hidden for "已完成", "已付款", "待发货" and "已取消" and
        // shown for any other status. Appeal is shown only for "已完成".
        if (mType == 0) {
            if (mOrderDetailData!!.statues == "待付款") {
                mBtnPay.visibility = View.VISIBLE
            } else {
                mBtnPay.visibility = View.GONE
            }

            if (mOrderDetailData!!.statues == "已完成") {
                mBtnOrderCancel.visibility = View.GONE
            } else if (mOrderDetailData!!.statues == "已付款") {
                mBtnOrderCancel.visibility = View.GONE
            } else {
                if (mOrderDetailData!!.statues == "待发货") {
                    mBtnOrderCancel.visibility = View.GONE
                } else if (mOrderDetailData!!.statues == "已取消") {
                    mBtnOrderCancel.visibility = View.GONE
                } else {
                    mBtnOrderCancel.visibility = View.VISIBLE
                }

            }
            if (mOrderDetailData!!.statues == "已完成") {
                mBtnOrderAppeal.visibility = View.VISIBLE
            } else {
                mBtnOrderAppeal.visibility = View.GONE
            }
        }
        // The listener is reattached on every refresh. An empty appeal text sends nothing.
        mBtnOrderAppeal.setOnClickListener {
            var et = EditText(applicationContext)
            et.setBackgroundResource(R.drawable.edit_bg)
            et.setHint("请填写申诉内容")
            var builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
                .setView(et)
                .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {

                    }
                })
                .setPositiveButton("申诉", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        var content = et.text.toString()
                        if (content.length > 0) {
                            progressDialog!!.show()
                            mPresenter!!.orderAppeal(mOrderId, content)
                        }
                    }
                }).create().show()
        }
    }

    /**
     * Audit dialog: both reject and pass require a non-empty opinion, and either one is answered
     * by onOrderCheckSucc.
     */
    private fun changeStatus(orderId: String) {
        var editContent = EditText(applicationContext)
        editContent.setBackgroundResource(R.drawable.edit_bg)
        editContent.setHint("请填写审核意见")

        var builder = AlertDialog.Builder(this)
        builder.setTitle("审核")
            .setView(editContent)
            .setNegativeButton("拒绝", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    var str = editContent.text.toString()
                    if (str.length > 0) {
                        progressDialog!!.show()
                        mPresenter!!.rejectOrder(str, orderId)
                    } else {
                        Tools.msgBox(this@OrderDetailActivity, "请填写审核意见")
                    }
                }
            })
            .setPositiveButton("通过", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    var str = editContent.text.toString()
                    if (str.length > 0) {
                        progressDialog!!.show()
                        mPresenter!!.passOrder(str, orderId)
                    } else {
                        Tools.msgBox(this@OrderDetailActivity, "请填写审核意见")
                    }
                }
            }).create().show()
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }

    /**
     * The result list must be an ArrayList, because it is stored in mList.
     */
    override fun onOrderSucc(b: Boolean, data: OrderDetailData) {
        progressDialog!!.dismiss()
        mOrderDetailData = data
        mList = data.result as ArrayList<Result>
        refreshView()
    }

    /**
     * A positive priceDifference moves to PayActivity with the PayInfo. Otherwise the deduction
     * covered the order, so it is reloaded.
     */
    override fun onOrderInfoSucc(payInfo: PayInfo) {
        progressDialog!!.dismiss()
        if (payInfo.priceDifference > 0) {
            startActivity<PayActivity>("data" to payInfo)
        } else {
            Tools.msgBox(this, "扣减成功")
            loadData()
        }
    }

    /**
     * Closes the screen only after the user acknowledges the message.
     */
    override fun onCancelSucc(msg: String) {
        progressDialog!!.dismiss()
        var builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    finish()
                }
            }).show()
    }

    /**
     * Reloads so refreshView can hide the audit button once the status has changed.
     */
    override fun onOrderCheckSucc(msg: String) {
        progressDialog!!.dismiss()
        loadData()
        Tools.msgBox(this, msg)
    }

    override fun onAppealSucc(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }
}
