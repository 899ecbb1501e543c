/*
 * Shows orders as cards with status, order number, item count and total, plus a product list that
 * is rebuilt on every bind with rounded subtotals. A payTimeEnd line is shown only when the order
 * has one. Tapping a card opens OrderDetailActivity with the order id and a type of 0. The layout
 * and product rows match NextOrderAdapter; this adapter differs in using statusStr, showing
 * payTimeEnd and passing type 0 rather than 1.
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

class OrderAdapter(context: Context?, list: ArrayList<OrderData>): RecyclerView.Adapter<OrderAdapter.OrderViewHolder>(){

    private val mContext: Context? = context
    private var mList = list


    class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val orderNum: TextView = itemView.findViewById(R.id.orderNum)
        val time_end: TextView = itemView.findViewById(R.id.time_end)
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

        holder.status.text = item.statusStr
        holder.orderNum.text = "订单编号："+item.orderNum
        // The count is productReleaseList.size, the number of product lines, so three lines show
        // "数量:3" whatever their own counts are.
        holder.desc.text = "数量:"+item.productReleaseList.size+"     总价:"+item.totalAmount

        // Holders are recycled, so rows left from the previously bound order must be removed
        // before new ones are added.
        holder.content.removeAllViews()

        for (release in item.productReleaseList){
            // With a null root the row's own layout_ attributes are dropped, and the LinearLayout
            // supplies default params in addView.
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
            // The subtotal is unit price times count rounded to the cent, e.g. 8 × 2 shows "小计:16.0".
            totalPrice.text = "小计:"+Math.round(release.productPrice*release.count*100)/100.0
        }

        val payTimeEnd = item.payTimeEnd
        // Both branches set visibility, so a recycled holder never keeps the previous order's
        // payTimeEnd. Null or an empty string hides the line with GONE, which also frees its
        // space.
        if (payTimeEnd != null && payTimeEnd.isNotEmpty()){
            holder.time_end.visibility = View.VISIBLE
            holder.time_end.text = payTimeEnd
        }else{
            holder.time_end.visibility = View.GONE
        }

        holder.time.text = "下单时间:${item.creationTime}"



        holder.itemView.setOnClickListener {
            mContext!!.startActivity<OrderDetailActivity>("orderId" to item.id,"type" to 0)
        }

    }


    /**
     * Stores the passed list itself, not a copy, and redraws all rows because no narrower change
     * is reported.
     */
    fun refresh(list : ArrayList<OrderData>){
        this.mList = list
        notifyDataSetChanged()
    }
}
