/*
 * Shows one card per NextVipData entry in a RecyclerView, with the member name and three labelled
 * totals, and opens NextVipOrderListActivity for a row when it is tapped. The list and the
 * year-month value are kept together and are replaced only through refresh, which redraws every
 * row. Each click passes the year-month held when the row was bound, together with that row's
 * lowerMemberId.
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
import com.obvovex.cha.model.domain.NextVipData
import com.obvovex.cha.view.NextVipOrderListActivity
import com.zyyoona7.lib.getScreenWidth

import java.util.ArrayList

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class UserNextVIPAdapter(applicationContext:Context, list:ArrayList<NextVipData>, yearMonth:String):RecyclerView.Adapter<UserNextVIPAdapter.MDViewHolder>(){
    private var mContext = applicationContext
    private var mList = list
    private var mYearMonth = yearMonth

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MDViewHolder {
        // A null root means the layout attributes on the item's root view are not applied, so the
        // card's size is set in onBindViewHolder instead.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_for_vip,null)
        return MDViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: MDViewHolder, position: Int) {
        val vip = mList[position]
        holder.title.text = vip.memberName
        holder.desc1.text = "获得茶币总数:"+vip.getIntegral
        holder.desc2.text = "贡献茶币总数:"+vip.contributeIntegral
        holder.price.text = "订单总金额："+vip.orederTotal
        // The card is as wide as the screen and as tall as its content, with an 8 dp margin on
        // every side that dip converts to pixels; at a density of 2, each margin is 16 px.
        val lp = RelativeLayout.LayoutParams(mContext.getScreenWidth(),ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = mContext.dip(8)
        lp.setMargins(margin,margin,margin,margin)
        holder.content.layoutParams = lp

        //点击事件
        holder.itemView.setOnClickListener {
            // vip and mYearMonth are captured at bind time and passed as extras under the keys
            // year and mid.
            mContext.startActivity<NextVipOrderListActivity>("year" to mYearMonth, "mid" to vip.lowerMemberId)
        }
    }

    class MDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val title:TextView = itemView.findViewById(R.id.title)
        val desc1:TextView = itemView.findViewById(R.id.desc1)
        val desc2:TextView = itemView.findViewById(R.id.desc2)
        val price:TextView = itemView.findViewById(R.id.price)
        val content:CardView = itemView.findViewById(R.id.content)
    }

    /**
     * The passed list is stored by reference, not copied, so later changes to it show up on the
     * next redraw.
     */
    fun refresh(list:ArrayList<NextVipData>, yearMonth: String){
        mList = list
        mYearMonth = yearMonth
        notifyDataSetChanged()
    }


}
