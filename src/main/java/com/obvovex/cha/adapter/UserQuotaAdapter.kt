/*
 * Shows one card per QuotaData entry, with the product name, dates, quota type, status and
 * remaining quota, and reports taps on each card's button to a listener by row position. The host
 * must call setOnBackListener before any button is tapped, because the click handler dereferences
 * the listener with !!. refresh swaps in a new list and redraws all rows, so the positions passed
 * to the listener index the list that was bound last.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.obvovex.cha.R
import com.obvovex.cha.model.domain.QuotaData
import com.zyyoona7.lib.getScreenWidth

import java.util.ArrayList

import org.jetbrains.anko.dip

class UserQuotaAdapter (applicationContext:Context, list:ArrayList<QuotaData>): RecyclerView.Adapter<UserQuotaAdapter.MDViewHolder>() {
    private var mContext = applicationContext
    private var mList = list
    /**
     * This stays null until setOnBackListener is called.
     */
    private var listener : onBackBtnClickListener? = null

    fun setOnBackListener(listener: onBackBtnClickListener){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MDViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_for_quota,null)
        return MDViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: MDViewHolder, position: Int) {
        val data = mList[position]
        holder.tv1.text = data.productName
        holder.tv2.text = "生产日期:"+data.productionDate
        holder.tv3.text = "类型:"+data.quotaTypeName
        holder.tv4.text = "配额状态:"+data.statusName
        holder.tv5.text = "配额存量:"+data.quota
        holder.tv6.text = "开始日期:"+data.creationTime
        holder.tv7.text = "结束日期："+data.expiryDate

        //返回按钮
        holder.btn.setOnClickListener {
            // This throws NullPointerException if no listener has been set, and it passes the
            // position captured when the row was bound.
            listener!!.onClick(position)
        }

        //自适应参数
        val lp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(mContext.getScreenWidth(),ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = mContext.dip(8)
        lp.setMargins(margin,margin,margin,margin)
        holder.content.layoutParams = lp

    }


    class MDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tv1:TextView = itemView.findViewById(R.id.tv1)
        val tv2:TextView = itemView.findViewById(R.id.tv2)
        val tv3:TextView = itemView.findViewById(R.id.tv3)
        val tv4:TextView = itemView.findViewById(R.id.tv4)
        val tv5:TextView = itemView.findViewById(R.id.tv5)
        val tv6:TextView = itemView.findViewById(R.id.tv6)
        val tv7:TextView = itemView.findViewById(R.id.tv7)
        val btn:TextView = itemView.findViewById(R.id.btn)
        val content:CardView = itemView.findViewById(R.id.content)
    }

    /**
     * The passed list is stored by reference, not copied, and notifyDataSetChanged rebinds every
     * visible row.
     */
    fun refresh(list:ArrayList<QuotaData>){
        mList = list
        notifyDataSetChanged()
    }

    /**
     * The host implements this callback for the per-row button; position is the index of that row
     * in the adapter's list.
     */
    interface onBackBtnClickListener{
        fun onClick(position: Int)
    }


}
