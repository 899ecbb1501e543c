/*
 * Shows an order's detail sections as rows, rebuilding each row's child views from a Result's
 * detailedInfo on every bind. The "商品信息" section is cut into equal-sized groups, each inflated as
 * a card with one picture and name/value rows. Every other section is a flat list of name/value
 * rows, and the "订单信息" section also shows a payment countdown. refresh() stores the list, the
 * payment time and a start stamp; binding turns those into the time left and hands it to
 * countDown(), which reports the end through mFinishCallBack.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.DetailedInfo
import com.obvovex.cha.model.domain.Result
import com.obvovex.cha.util.Tools

class OrderDetailAdapter(
    applicationContext: Context,
    list: ArrayList<Result>
) : RecyclerView.Adapter<OrderDetailAdapter.OrderDetailViewHolder>() {

    private val mContext: Context = applicationContext
    /**
     * Left null, the countdown ends with no notice to the screen.
     */
    var mFinishCallBack: OnCountDownFinish? = null
    private var mList: ArrayList<Result> = list
    /**
     * Holds the current group only while the "商品信息" section is bound; it is reassigned for each
     * group.
     */
    private var cutList: List<DetailedInfo>? = null
    /**
     * One timer serves the whole adapter, so at most one countdown runs at a time. The screen
     * cancels it when it is destroyed.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Payment time in seconds, as of payTimeFrom; at zero or below no countdown is shown.
     */
    private var payTimeEnd: Long = 0
    // When payTimeEnd arrived, so a rebind counts down only the time that is left.
    private var payTimeFrom: Long = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_for_order_detail, parent, false)
        return OrderDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: OrderDetailViewHolder, position: Int) {
        val result = mList[position]
        holder.title.text = result.name
        // Holders are recycled, so views added by an earlier bind must go or the rows would pile
        // up.
        holder.content.removeAllViews()
        if (result.name == "商品信息") {
            holder.countdown.visibility = View.GONE
            // Group size is the count of entries before the first empty name after index 0, or the
            // whole list if there is none.
            var listSize = result.detailedInfo.size
            var listSizeSub = 0
            for (info in result.detailedInfo) {
                // Example: names a, b, "", c, d, "" give listSize 2 at the third entry, so maxItem
                // is 6 / 2 = 3 groups: [a,b], ["",c], [d,""].
                if (listSizeSub != 0 && info.name.isEmpty()) {
                    listSize = listSizeSub
                    break
                }
                listSizeSub += 1
            }
            // Integer division: with 8 entries and listSize 3 only 2 groups are made, and entries
            // 6 and 7 are not shown.
            val maxItem = result.detailedInfo.size / listSize
            for (i in 0 until maxItem) {
                cutList = result.detailedInfo.subList(listSize * i, listSize * (i + 1))
                val groupView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_for_order_detail_sub2,
                    null
                )
                val ll = groupView.findViewById<LinearLayout>(R.id.mContent)
                val pic = groupView.findViewById<ImageView>(R.id.pic)
                holder.content.addView(groupView)
                for (info in cutList!!) {
                    // Every entry with a url loads into the same picture, so the last non-empty
                    // url in the group is the one shown.
                    if (info.url.isNotEmpty()) {
                        Glide.with(mContext).load(info.url).into(pic)
                    }
                    val v = LayoutInflater.from(mContext).inflate(
                        R.layout.item_for_order_detail_sub,
                        null
                    )
                    val tv = v.findViewById<TextView>(R.id.name)
                    val tv2 = v.findViewById<TextView>(R.id.sub)
                    tv2.text = info.detailedInfo
                    // An entry with an empty name adds no row, though its url can still set the
                    // picture.
                    if (info.name.isNotEmpty()) {
                        tv.text = info.name
                        ll.addView(v)
                    }
                }
            }
        } else {
            //订单信息
            if (result.name == "订单信息" && payTimeEnd > 0) {
                holder.countdown.visibility = View.VISIBLE
                // Time left in milliseconds: with payTimeEnd 900 and a rebind 60 s after refresh,
                // 900000 - 60000 = 840000. elapsedRealtime keeps counting through deep sleep and
                // ignores wall-clock changes.
                countDown(holder.countdown, payTimeEnd * 1000 - (SystemClock.elapsedRealtime() - payTimeFrom))
            } else {
                holder.countdown.visibility = View.GONE
            }
            for (info in result.detailedInfo) {
                val v = LayoutInflater.from(mContext).inflate(
                    R.layout.item_for_order_detail_sub,
                    null
                )
                val tv = v.findViewById<TextView>(R.id.name)
                tv.text = info.name
                val tv2 = v.findViewById<TextView>(R.id.sub)
                tv2.text = info.detailedInfo
                holder.content.addView(v)
            }
        }
    }

    class OrderDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation throw if the layout lacks any of these three ids.
         */
        val title = itemView.findViewById<TextView>(R.id.mTitle)!!
        val countdown = itemView.findViewById<TextView>(R.id.tv_pay_countdown)!!
        val content = itemView.findViewById<LinearLayout>(R.id.mContent)!!
    }

    fun refresh(list: List<Result>, payTimeEnd: Long) {
        // The list must be an ArrayList at runtime or this cast throws; it is kept, not copied.
        mList = list as ArrayList<Result>
        this.payTimeEnd = payTimeEnd
        // Stamped here, so every later bind measures the time passed since this refresh.
        payTimeFrom = SystemClock.elapsedRealtime()
        notifyDataSetChanged()
    }

    fun countDown(textView: TextView, time: Long) {
        // Cancelling first keeps an older timer from writing into a TextView that a newer bind now
        // owns.
        countDownTimer?.cancel()
        textView.text = "付款剩余时间：" + Tools.formatDuration(time)
        // Ticks every 1000 ms; the text is also set right away because the first tick comes only
        // after the timer starts.
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                textView.text = "付款剩余时间：" + Tools.formatDuration(millisUntilFinished)
            }

            override fun onFinish() {
                // On finish the text stays at the last tick's value.
                mFinishCallBack?.onFinish()
            }
        }.start()
    }

    interface OnCountDownFinish {
        fun onFinish()
    }

}
