/*
 * Shows ProductInfo rows for order confirmation in one of two layouts, chosen once for the whole
 * adapter: type 0 gives an editable row with minus and plus buttons and a count field, and any
 * other type gives a read-only summary. Edits change productCount directly on the ProductInfo
 * objects in the caller's list, so the caller reads final counts from that list. After each change
 * the onCountChangeListener gets only the new count, not the row position, and it must be
 * registered before the user edits a count.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding.widget.RxTextView
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.ProductInfo
import com.obvovex.cha.util.Tools
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ConfirmAdapter(applicationContext: Context, productInfo: List<ProductInfo>, type: Int) : BaseAdapter() {
    /**
     * This is fixed for every row; getViewTypeCount reports 2, so the value passed in is expected
     * to be 0 or 1.
     */
    private var type = 0
    private val mContext = applicationContext
    private val mList = productInfo
    private var listener: onCountChangeListener? = null

    init {
        this.type = type
    }

    fun setOnCountChangeListener(listener: onCountChangeListener) {
        this.listener = listener
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItem(position: Int): Any = mList.get(position)

    /**
     * Every position gets the same type, so all rows share one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return type
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Inflates a new row on each call without reusing convertView; in editable mode it attaches
     * fresh click handlers and a text-change subscription bound to that row's item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position) as ProductInfo
        if (getItemViewType(position) == 0) {
            val result = LayoutInflater.from(mContext).inflate(R.layout.item_for_confirm_type1, null)
            val mProductPic = result.findViewById<ImageView>(R.id.mProductPic)
            Glide.with(mContext).load(item.productImgUrl).into(mProductPic)
            val mProductName = result.findViewById<TextView>(R.id.mProductName)
            mProductName.text = item.productName
            val mProductPrice = result.findViewById<TextView>(R.id.mProductPrice)
            mProductPrice.text = "¥${item.productPrice}/${item.unit}"
            val mCount = result.findViewById<EditText>(R.id.mCount)
            mCount.setText(item.productCount.toString())
            val config = result.findViewById<TextView>(R.id.config)
            // With isQuota false the label shows no number; otherwise it shows item.quota.
            if (!item.isQuota) {
                config.text = "配额：无限配额"
            } else {
                config.text = "配额：${item.quota}"
            }
            result.findViewById<TextView>(R.id.mBtnSubtract).setOnClickListener {
                // This button never takes the count below 1; at 1 a tap does nothing.
                if (item.productCount > 1) {
                    item.productCount-- //减
                    mCount.setText(item.productCount.toString())

                    // If no listener is registered, the tap ends in NullPointerException after the
                    // count has already changed.
                    if (this.listener == null) throw NullPointerException()
                    this.listener!!.onChange(item.productCount)

                }
            }
            result.findViewById<TextView>(R.id.mBtnPlus).setOnClickListener {
                //开启配额
                if (item.isQuota) {
                    // The cap is inclusive: with quota 5 and count 4 a tap raises the count to 5,
                    // and the next tap shows the maximum-quota message instead.
                    if (item.productCount < item.quota) {
                        item.productCount++
                        mCount.setText(item.productCount.toString())

                        if (this.listener == null) throw NullPointerException()
                        this.listener!!.onChange(item.productCount)
                    } else {
                        Tools.msgBox(mContext, "已经达到最大配额")
                        return@setOnClickListener
                    }
                } else {
                    item.productCount++ //加数量
                    mCount.setText(item.productCount.toString())

                    if (this.listener == null) throw NullPointerException()
                    this.listener!!.onChange(item.productCount)
                }
            }
            // skip(1) drops the emission for the text already present at subscribe time, and
            // debounce waits for a 300 ms pause in typing before the value is parsed on the main
            // thread.
            RxTextView.textChanges(mCount).skip(1).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
                try {
                    if (mCount.text.toString().isEmpty()) return@subscribe
                    // Text that is not a whole number throws here and is dropped by the empty
                    // catch below, so productCount stays as it was.
                    val count = mCount.text.toString().toInt()
                    if (item.isQuota) {
                        // A typed value above the quota only shows the message; the field keeps
                        // the typed text while productCount stays unchanged.
                        if (count <= item.quota) {
                            // When the plus or minus button set this text, productCount already
                            // equals the parsed value, so this check keeps the listener from being
                            // told twice.
                            if (item.productCount != count) {
                                item.productCount = count
                                if (this.listener == null) throw NullPointerException()
                                this.listener!!.onChange(item.productCount)
                            }
                        } else {
                            Tools.msgBox(mContext, "已经达到最大配额")
                            return@subscribe
                        }
                    } else {
                        if (item.productCount != count) {
                            item.productCount = count
                            if (this.listener == null) throw NullPointerException()
                            this.listener!!.onChange(item.productCount)
                        }
                    }
                } catch (e: Exception) {
                }
            }, {})
            return result
        } else {
            // In the read-only row the count is only displayed and no listener is called.
            val result = LayoutInflater.from(mContext).inflate(R.layout.item_for_confirm, null)
            //产品图标
            val mProductPic = result.findViewById<ImageView>(R.id.mProductPic)
            Glide.with(mContext).load(item.productImgUrl).into(mProductPic)
            //产品名称
            val mProductName = result.findViewById<TextView>(R.id.mProductName)
            mProductName.text = item.productName
            //产品单价
            val mProductPrice = result.findViewById<TextView>(R.id.mProductPrice)
            mProductPrice.text = "¥${item.productPrice}/${item.unit}"
            val mProductCount = result.findViewById<TextView>(R.id.mProductCount)
            mProductCount.text = item.productCount.toString()
            result.findViewById<TextView>(R.id.config).text = "配额：" + item.quota
            result.findViewById<TextView>(R.id.mProductCount).text = "数量:" + item.productCount
            return result
        }
    }

    override fun getCount(): Int = mList.size

    interface onCountChangeListener {
        fun onChange(count: Int)
    }
}
