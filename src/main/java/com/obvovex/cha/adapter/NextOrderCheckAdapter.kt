/*
 * Shows orders as cards sized to the screen width, each with order number, status, source, order
 * time and a nested list of goods. onBindViewHolder first sets the card's width and margins, then
 * fills the header fields, then rebuilds the goods rows from listGoods. Tapping a card opens
 * OrderDetailActivity with orderId and a type of 1. refresh replaces the list and redraws all
 * rows.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.NextOrderData
import com.obvovex.cha.view.OrderDetailActivity
import com.zyyoona7.lib.getScreenWidth
import java.util.ArrayList
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class NextOrderCheckAdapter(context: Context?,list: ArrayList<NextOrderData>): RecyclerView.Adapter<NextOrderCheckAdapter.MDViewHolder>(){

    private var mContext: Context? = context
    private var mList = list


    class MDViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val order = itemView.findViewById<TextView>(R.id.order)
        val status = itemView.findViewById<TextView>(R.id.status)
        val from = itemView.findViewById<TextView>(R.id.from)
        val time = itemView.findViewById<TextView>(R.id.time)
        val content = itemView.findViewById<LinearLayout>(R.id.content)
        val arae = itemView.findViewById<CardView>(R.id.contentCheck)
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MDViewHolder {
        // The item is inflated without a parent, so the root's layout_ attributes in
        // item_for_next_order are ignored, and the card's width is set in code on each bind
        // instead.
        val view : View = LayoutInflater.from(mContext).inflate(R.layout.item_for_next_order, null)
        return MDViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MDViewHolder, position: Int) {
        val item = mList[position]


        val screenWidth = getScreenWidth(mContext!!)
        // This sizes the card to the screen width less an 8dp margin on every side. Using
        // RelativeLayout.LayoutParams requires the card's parent in item_for_next_order to be a
        // RelativeLayout.
        val params = RelativeLayout.LayoutParams(screenWidth - 2 * mContext!!.dip(8),RelativeLayout.LayoutParams.WRAP_CONTENT)
        // On a 1080px-wide screen at density 3, dip(8) is 24px, so the card is 1080 − 48 = 1032px
        // wide with 24px margins on each side.
        val margin = mContext!!.dip(8)
        params.setMargins(margin,margin,margin,margin)
        holder.arae.layoutParams = params


        holder.order.text = "订单编号:${item.orderNum}"
        holder.status.text = item.statusStr
        holder.from.text = "订单来源:${item.orderTypeName}"
        holder.time.text = "下单时间:${item.creationTime}"

        // Clearing first stops a recycled holder from keeping the goods rows of the order it
        // showed before.
        holder.content.removeAllViews()

        for (goods in item.listGoods){
            // Each goods row is inflated without a root, so its own layout_ attributes are dropped
            // and it gets the LinearLayout's default params in addView.
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_for_check_goods,null)
            val pic = view.findViewById<ImageView>(R.id.pic)
            Glide.with(mContext).load(goods.productImg).into(pic)
            val name = view.findViewById<TextView>(R.id.name)
            name.text = goods.productName
            val count = view.findViewById<TextView>(R.id.count)
            count.text = "数量:${goods.count}"
            val price = view.findViewById<TextView>(R.id.price)
            price.text = "单价:${goods.productPrice}"
            holder.content.addView(view)
        }

        holder.itemView.setOnClickListener {
            // The click passes orderId, not the id field that the other order adapters use, and
            // captures the item bound here.
            mContext!!.startActivity<OrderDetailActivity>("orderId" to item.orderId,"type" to 1)
        }
    }


    fun refresh(list : ArrayList<NextOrderData>){
        this.mList = list
        notifyDataSetChanged()
    }

}
