/*
 * Backs a ListView of shopping-cart lines, inflating a row on each getView call and wiring its
 * checkbox, delete icon, minus and plus buttons and count field to the SPshopCart object at that
 * position. Each control changes the item in place, then reports through onChangeLinstener, so the
 * listener must be set before a row is touched. The plus button and typed counts are capped by
 * quota when isQuota is set, and the minus button stops at 1. refresh swaps the whole list and
 * redraws.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding.widget.RxTextView
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.SPshopCart
import com.obvovex.cha.util.Tools
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

class ShoppingCartAdapter: BaseAdapter {
    private var mList: ArrayList<SPshopCart>
    private val mContext: Context?
    private var mListener: onChangeLinstener? = null

    constructor(context: Context?, list: ArrayList<SPshopCart>) {
        this.mContext = context
        mList = list
    }

    fun setOnChangeListener(listener: onChangeLinstener) {
        this.mListener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = mList!![position]
        val  view =  LayoutInflater.from(mContext).inflate(R.layout.item_shopping_cart_prdocut, null)
        val productName = view.findViewById<TextView>(R.id.mProductName)
        productName.text = item.productName
        val productPrice = view.findViewById<TextView>(R.id.mProductPrice)
        // The label joins the yuan sign, member price, a slash and the unit, so memberPrice 12.5
        // with unit kg shows as ¥12.5/kg.
        productPrice.text = "¥" + item.memberPrice + "/" + item.unit
        val productCount = view.findViewById<TextView>(R.id.mProductCount)
        productCount.text = item.count.toString()
        val productPic = view.findViewById<ImageView>(R.id.mProductPic)
        Glide.with(mContext).load(item.productImg).into(productPic)
        val config = view.findViewById<TextView>(R.id.config)
        // Label cases: no quota rule, or a quota of 99999, shows the unlimited text; 0 says the
        // item cannot be bought; any other number is shown as the limit.
        if (item.isQuota) {
            if (item.quota == 0) {
                config.text = "配额：没有配额，不能购买"
            } else if (item.quota == 99999) {
                config.text = "配额:不限配额"
            } else {
                config.text = "配额:" + item.quota
            }

        } else {
            config.text = "配额:不限配额"
        }

        val box = view.findViewById<CheckBox>(R.id.mSelected)
        // The checked state is set before the listener is attached, so drawing the row does not
        // fire onChecked.
        box.isChecked = item.isCheck
        box.setOnCheckedChangeListener({ _: CompoundButton, isChecked: Boolean ->
            item.isCheck = isChecked
            mListener!!.onChecked(position, isChecked)
        })

        val del = view.findViewById<ImageView>(R.id.mDel)
        del.setOnClickListener { mListener!!.onDel(position) }

        val subtract = view.findViewById<TextView>(R.id.mBtnSubtract)
        subtract.setOnClickListener {
            // The count never drops below 1 here; at 1 the tap does nothing, and removing the line
            // goes through the delete icon and onDel instead.
            if (item.count > 1) {
                item.count = item.count!! - 1
                productCount.text = item.count.toString()
                mListener!!.onChange(position, item.count)
            }
        }


        val add = view.findViewById<TextView>(R.id.mBtnPlus)
        add.setOnClickListener {
            // With a quota the count only steps up while it is below quota: quota 3 and count 2
            // becomes 3, and a further tap shows the limit message and leaves 3. Without a quota
            // there is no upper bound.
            if (item.isQuota) {
                if (item.count < item.quota) {
                    item.count = item.count!! + 1
                    productCount.text = item.count.toString()
                    mListener!!.onChange(position, item.count)
                } else {
                    Tools.msgBox(mContext!!, "已经达到最大配额")
                }

            } else {
                item.count = item.count!! + 1
                productCount.text = item.count.toString()
                mListener!!.onChange(position, item.count)
            }
        }


        // Watches the count text for typed edits: skip(1) drops the value emitted at subscription,
        // and debounce waits until the text has been still for 200 ms. The plus and minus buttons
        // also set this text, so their values pass through here as well.
        RxTextView.textChanges(productCount)
                .skip(1)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    try {
                        // An empty field is ignored, and text that does not parse as an integer is
                        // swallowed by the catch below, so item.count keeps its previous value in
                        // both cases.
                        if (productCount.text.toString().length == 0) {
                            return@subscribe
                        }
                        val count = Integer.parseInt(productCount.text.toString())
                        if (item.isQuota) {
                            // A typed value may reach the quota. Otherwise count stays as it was
                            // and the message shows.
                            if (count <= item.quota) {
                                if (item.count !== count) {
                                    item.count = count
                                    mListener!!.onChange(position, item.count)
                                }

                            } else {
                                Tools.msgBox(mContext!!, "已经达到最大配额")
                            }

                        } else {
                            if (item.count !== count) {
                                item.count = count
                                mListener!!.onChange(position, item.count)
                            }

                        }

                    } catch (e: Exception) {
                    }
                }) { }
        return view
    }

    override fun getItem(position: Int): Any {
        return mList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mList!!.size
    }

    /**
     * Callbacks carry the row's position in mList; onChange receives the count already written to
     * the item.
     */
    interface onChangeLinstener {
        fun onChange(position: Int, count: Int)
        fun onChecked(position: Int, isChecked: Boolean)
        fun onDel(position: Int)
    }

    fun refresh(list: ArrayList<SPshopCart>) {
        mList = list
        notifyDataSetChanged()
    }


}
