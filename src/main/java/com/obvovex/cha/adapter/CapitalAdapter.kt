/*
 * RecyclerView adapter for a yearly capital table. Each Data row shows a month with its recharge,
 * consumption and points-consumption figures, plus a fifth cell that opens
 * UserCapitalRecordActivity for that month. refresh swaps both the rows and the year string that
 * those launches use.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvovex.cha.R
import com.obvovex.cha.model.domain.Data
import com.obvovex.cha.view.UserCapitalRecordActivity
import com.zyyoona7.lib.getScreenWidth

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class CapitalAdapter(private val mContext: Context, private var mList: List<Data>, private var mYear: String) : RecyclerView.Adapter<CapitalAdapter.CapitalViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapitalViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_for_capital, null)
        return CapitalViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: CapitalViewHolder, position: Int) {
        val item = mList[position]
        // One params object, a fifth of the screen width wide and 40dp high, is shared by all five
        // cells so the columns line up; on a 1080px-wide screen each cell is 216px.
        val params = LinearLayout.LayoutParams(mContext.getScreenWidth() / 5, mContext.dip(40))
        holder.tv1.text = item.month
        holder.tv1.layoutParams = params
        holder.tv2.text = item.bankrollRecharge
        holder.tv2.layoutParams = params
        holder.tv3.text = item.bankrollConsume
        holder.tv3.layoutParams = params
        holder.tv4.text = item.integralConsume
        holder.tv4.layoutParams = params
        holder.tv5.layoutParams = params
        holder.tv5.setOnClickListener {
            // Extras: the month with its "月份" suffix removed, so "3月份" becomes "3", and the first
            // four characters of mYear. mYear therefore needs at least four characters, or
            // substring throws.
            mContext.startActivity<UserCapitalRecordActivity>(
                    "month" to item.month.replace("月份", ""),
                    "year" to mYear.substring(0, 4))
        }
        // Odd positions get es_gr2 and even ones es_w; both branches set a color because recycled
        // holders keep the previous row's background.
        if (position % 2 > 0) {
            holder.content.setBackgroundResource(R.color.es_gr2)
        } else {
            holder.content.setBackgroundResource(R.color.es_w)
        }
    }

    fun refresh(data: List<Data>,year:String) {
        this.mList = data
        mYear=year
        notifyDataSetChanged()
    }

    class CapitalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv1 = itemView.findViewById<TextView>(R.id.mTv1)
        val tv2 = itemView.findViewById<TextView>(R.id.mTv2)
        val tv3 = itemView.findViewById<TextView>(R.id.mTv3)
        val tv4 = itemView.findViewById<TextView>(R.id.mTv4)
        val tv5 = itemView.findViewById<TextView>(R.id.mTv5)
        val content = itemView.findViewById<LinearLayout>(R.id.content)
    }
}
