/*
 * RecyclerView adapter listing capital consumption records as a four-column striped table of order
 * number, creation time, capital type and balance; refresh replaces the whole list and redraws it.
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
import com.obvovex.cha.model.domain.CapitalConsumeData
import com.zyyoona7.lib.getScreenWidth

import org.jetbrains.anko.dip

import java.util.ArrayList

class CapitalConsumeAdapter(private val mContext: Context?, private var mList: ArrayList<CapitalConsumeData>) : RecyclerView.Adapter<CapitalConsumeAdapter.CViewHolder>() {
    override fun onBindViewHolder(holder: CViewHolder, pos: Int) {
        val data = mList[pos]
        // mContext is declared nullable but must be non-null here; each of the four cells gets a
        // quarter of the screen width and 55dp height, so 270px each on a 1080px-wide screen.
        val params = LinearLayout.LayoutParams(mContext!!.getScreenWidth() / 4, mContext.dip(55))

        holder.tv1.layoutParams = params
        holder.tv1.text=data.orderNum
        holder.tv2.layoutParams = params
        holder.tv2.text=data.creationTime
        holder.tv3.layoutParams = params
        holder.tv3.text=data.capitalType
        holder.tv4.layoutParams = params
        // balance goes through a string template, so it is shown as text whatever its declared
        // type.
        holder.tv4.text="${data.balance}"
        // Same alternation as the capital table: odd rows get es_gr2 and even rows es_w. Both
        // branches are needed so recycled holders don't keep a stale color.
        if (pos % 2 > 0) {
            holder.content.setBackgroundResource(R.color.es_gr2)
        } else {
            holder.content.setBackgroundResource(R.color.es_w)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_for_capital_consume, null)
        return CViewHolder(v)
    }

    override fun getItemCount(): Int =mList.size

    fun refresh(list: ArrayList<CapitalConsumeData>){
        this.mList=list
        notifyDataSetChanged()
    }

    class CViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv1 = itemView.findViewById<TextView>(R.id.mTv1)
        val tv2 = itemView.findViewById<TextView>(R.id.mTv2)
        val tv3 = itemView.findViewById<TextView>(R.id.mTv3)
        val tv4 = itemView.findViewById<TextView>(R.id.mTv4)
        val content=itemView.findViewById<LinearLayout>(R.id.content)
    }
}
