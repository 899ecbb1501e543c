/*
 * Renders each shopping-cart entry as a row with name, unit price, image, quota label, a selection
 * checkbox, a delete button and a quantity editor. Selection and quantity changes are written
 * straight into the CBshopCart objects of the current list. Each change is then reported to the
 * registered onChangeLinstener with the row position, so setOnChangeListener has to be called
 * before the user touches a row. refresh swaps in a new list and redraws.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding.widget.RxTextView
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.CBshopCart
import com.obvovex.cha.util.Tools

import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers

//可设置监听的购物车适配器
class ShoppingCartAdapter2(context: Context?, list: ArrayList<CBshopCart>) : BaseAdapter() {
    /**
     * Holds the caller's list itself, so the count and isCheck changes made by rows are visible
     * through that same list until refresh replaces it.
     */
    private var mList = list

    private val mContext = context

    private var mListener: onChangeLinstener? = null

    /**
     * Each callback receives the row position; onChange receives the already-updated count and
     * onChecked the new checkbox state.
     */
    interface onChangeLinstener {
        fun onChecked(position: Int, isChecked: Boolean)
        fun onChange(position: Int, count: Int)
        fun onDel(position: Int)
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    fun refresh(list: ArrayList<CBshopCart>) {
        //替换数据并刷新
        this.mList = list
        this.notifyDataSetChanged()
    }

    fun setOnChangeListener(listener: onChangeLinstener) {
        this.mListener = listener
    }

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * Ids are plain positions, so the same id can belong to a different product after refresh.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each call inflates a fresh row and attaches listeners that capture this call's item and
     * position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val item = getItem(position) as CBshopCart

        val mView = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_prdocut, null)
        val mTitle = mView.findViewById<View>(R.id.mProductName) as TextView
        val mPrice = mView.findViewById<View>(R.id.mProductPrice) as TextView
        val mPic = mView.findViewById<View>(R.id.mProductPic) as ImageView
        mTitle.text = item.productName
        mPrice.text = "¥" + item.memberPrice + "/" + item.unit //商品单价前拼接¥符号，后拼接单位
        val mCount = mView.findViewById<View>(R.id.mProductCount) as EditText
        mCount.setText(item.count.toString())

        Glide.with(mContext)
                .load(item.productImg)
                .into(mPic)

        val mQuota = mView.findViewById<TextView>(R.id.config)

        // Quota label: an item without quota, or with quota 99999, gets the unlimited text. Quota
        // 0 says it cannot be bought, and any other quota shows its number, e.g. 5.
        if (item.isQuota) {
            if (item.quota == 0) {
                mQuota.text = "配额：没有配额，不能购买"
            } else if (item.quota == 99999) {
                mQuota.text = "配额:不限配额"
            } else {
                mQuota.text = "配额:" + item.quota
            }
        } else {
            mQuota.text = "配额:不限配额"
        }


        val mSelected = mView.findViewById<View>(R.id.mSelected) as CheckBox

        // The state is set before the listener is attached, so binding the row does not fire
        // onChecked.
        mSelected.isChecked = item.isCheck //复选框选中与否由item项中的isCheck属性决定
        mSelected.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                item.isCheck = isChecked //Item的isCheck属性根据监听事件变化
                mListener!!.onChecked(position, isChecked)
            }

        })

        mView.findViewById<View>(R.id.mDel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                mListener!!.onDel(position)
            }

        })

        //减少商品数量
        mView.findViewById<View>(R.id.mBtnSubtract).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The button never takes count below 1: from 2 it goes to 1 and reports 1, and at
                // 1 it does nothing.
                if (item.count > 1) {
                    item.count--
                    mCount.setText(item.count.toString())

                    mListener!!.onChange(position, item.count)
                }
            }

        })

        //增加商品数量
        mView.findViewById<View>(R.id.mBtnPlus).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // With a quota the button stops at the quota. With count 2 and quota 3 it moves to
                // 3 and reports 3; at count 3 it only shows the max-quota message. Without a quota
                // there is no upper check.
                if (item.isQuota) {
                    if (item.count < item.quota) {
                        item.count++
                        mCount.setText(item.count.toString())

                        mListener!!.onChange(position, item.count)
                    } else {
                        Tools.msgBox(mContext!!, "已经达到最大配额")
                    }
                } else {
                    item.count++
                    mCount.setText(item.count.toString())

                    mListener!!.onChange(position, item.count)
                }
            }

        })

        // textChanges emits the current text on subscribe, so skip(1) drops the value written by
        // setText above. debounce waits for a 200 ms pause in typing and emits off the main
        // thread, which is why observeOn follows.
        RxTextView.textChanges(mCount)
                .skip(1) // 跳过一次比较,不知道为什么会监听到一下
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())//切回主线程处理
                .subscribe({
                    try {
                        // A cleared field is ignored and item.count keeps its old value.
                        if (mCount.text.toString().length == 0) {
                            return@subscribe
                        }

                        val value = mCount.text.toString().toInt()
                        if (item.isQuota) {
                            // A typed value up to the quota is stored. A larger one leaves count
                            // unchanged and only shows the message, while the field keeps the
                            // typed number.
                            if (value <= item.quota) {
                                // Button presses also call setText and arrive here after the
                                // debounce, but value then already equals item.count, so onChange
                                // fires only once per change.
                                if (item.count != value) {
                                    item.count = value
                                    mListener!!.onChange(position, item.count)
                                }
                            } else {
                                Tools.msgBox(mContext!!, "已经达到最大配额")
                            }
                        } else {
                            if (item.count != value) {
                                item.count = value
                                mListener!!.onChange(position, item.count)
                            }
                        }

                    } catch (e: Exception) { //输入无法解析为数字时忽略

                    }
                }, {})//onError留空，否则出错时APP闪退

        return mView
    }

}
