/*
 * Shows capital recharge records in a RecyclerView, with one row per CapitalRechargeData that puts
 * its balance and creation time side by side. The adapter holds the list by reference. refresh
 * swaps in a whole new list and redraws every row. Row backgrounds alternate between two colours
 * by position.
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
import com.obvovex.cha.model.domain.CapitalRechargeData
import com.zyyoona7.lib.getScreenWidth
import org.jetbrains.anko.dip
import java.util.ArrayList

/**
 * mContext is nullable, but onBindViewHolder dereferences it with !!, so a non-null context is
 * required once rows start binding.
 */
class CapitalRechageAdapter(private val mContext: Context?, list: ArrayList<CapitalRechargeData>) :
    RecyclerView.Adapter<CapitalRechageAdapter.MDViewHolder>() {
    private var mList = list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MDViewHolder {
        return MDViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_for_capital_recharge, null)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MDViewHolder, position: Int) {
        val data = mList[position]
        // Each text column gets half the screen width and a fixed 55dp height, so on a 1080px-wide
        // screen each column is 540px wide. The single params object is applied to both TextViews.
        val width = mContext!!.getScreenWidth()/2
        val height = mContext.dip(55)
        val params = LinearLayout.LayoutParams(width,height)
        holder.tv1.text = data.balance.toString()
        holder.tv1.layoutParams = params

        holder.tv2.text = data.creationTime
        holder.tv2.layoutParams = params

        // Odd positions (1, 3, 5, …) get the es_gr2 background and even positions (0, 2, …) get
        // es_w, which stripes the rows.
        if (position%2>0)
            holder.content.setBackgroundResource(R.color.es_gr2)
        else
            holder.content.setBackgroundResource(R.color.es_w)



    }

    /**
     * The new list is assigned by reference rather than copied into the old one, and then every
     * row is rebound.
     */
    fun refresh(list: ArrayList<CapitalRechargeData>) {
        mList = list
        notifyDataSetChanged()
    }


    class MDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content = itemView.findViewById<LinearLayout>(R.id.content)
        val tv1 = itemView.findViewById<TextView>(R.id.mTv1)
        val tv2 = itemView.findViewById<TextView>(R.id.mTv2)
    }
}
