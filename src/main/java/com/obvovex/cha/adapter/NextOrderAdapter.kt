/*
 * Shows orders as cards, each listing its products in a nested LinearLayout that is rebuilt on
 * every bind. onBindViewHolder fills the status, order number and summary, then inflates one
 * item_product_order row per entry in productReleaseList. Each row shows the image, name, count,
 * unit price and a rounded subtotal, and the order time is set last. Tapping a card opens
 * OrderDetailActivity with the order id and a type of 1. refresh replaces the list and redraws
 * everything.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.OrderData
import com.obvovex.cha.view.OrderDetailActivity
import java.util.ArrayList
import org.jetbrains.anko.startActivity

class NextOrderAdapter(context: Context?, list: ArrayList<OrderData>): RecyclerView.Adapter<NextOrderAdapter.OrderViewHolder>(){

    private val mContext: Context? = context
    private var mList = list


    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val orderNum: TextView = itemView.findViewById(R.id.orderNum)
        val time: TextView = itemView.findViewById(R.id.time)
        val status: TextView = itemView.findViewById(R.id.orderStatus)
        val desc: TextView = itemView.findViewById(R.id.desc)
        val content: LinearLayout = itemView.findViewById(R.id.productContent)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view : View = LayoutInflater.from(parent.context).inflate(R.layout.item_order_product, parent, false)
        return OrderViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val item = mList[position]

        holder.status.text = item.orderTypeStr
        holder.orderNum.text = "订单编号："+item.orderNum
        // The quantity is the number of product lines, not the sum of their counts: two products
        // bought 3 and 1 times show "数量:2".
        holder.desc.text = "数量:"+item.productReleaseList.size+"     总价:"+item.totalAmount

        // Holders are recycled, so the product rows of the order bound before must be cleared
        // first, or new rows would pile up after them.
        holder.content.removeAllViews()

        for (release in item.productReleaseList){
            // Inflating with a null root drops the row's own layout_ attributes, so the
            // LinearLayout gives it default layout params when it is added.
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_product_order,null)
            holder.content.addView(view)
            val pic: ImageView = view.findViewById(R.id.pic)
            Glide.with(mContext).load(release.productImage).into(pic)

            val name: TextView = view.findViewById(R.id.name)
            name.text = release.productName

            val count: TextView = view.findViewById(R.id.count)
            count.text = "数量:"+release.count

            val price: TextView = view.findViewById(R.id.price)
            price.text = "单价:"+release.productPrice

            val totalPrice: TextView = view.findViewById(R.id.totleprice)
            // The subtotal is unit price times count rounded to the cent, e.g. 19.9 × 3 shows "小计:59.7".
            totalPrice.text = "小计:"+Math.round(release.productPrice*release.count*100)/100.0
        }

        holder.time.text = "下单时间:${item.creationTime}"

        holder.itemView.setOnClickListener {
            // Anko's startActivity puts "orderId" and "type" into the intent as extras; the item
            // is the one captured at bind time.
            mContext!!.startActivity<OrderDetailActivity>("orderId" to item.id,"type" to 1)
        }

    }


    fun refresh(list : ArrayList<OrderData>){
        this.mList = list
        notifyDataSetChanged()
    }
}
