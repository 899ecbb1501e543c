/*
 * Binds RushProData items to rows: name, picture, memberPrice as the price, qgStatusStr as the
 * type label, and the plain price struck through in config. Unlike ProductAdapter, it does not
 * check a cached user, so the member price is always shown. Tapping a row opens its url through
 * Routers, and refresh() swaps in a new list and rebinds every row.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.RushProData

class RushProAdapter(applicationContext: Context, list: ArrayList<RushProData>) :
    RecyclerView.Adapter<RushProAdapter.MDViewHolder>() {

    private val mContext: Context = applicationContext
    private var mList: ArrayList<RushProData> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MDViewHolder {
        // With a null parent the root's layout_ attributes in the item layout are not applied.
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_for_rush_pro, null)
        return MDViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MDViewHolder, position: Int) {
        val item = mList[position]
        holder.name.text = item.productName
        Glide.with(mContext).load(item.productImage).into(holder.pic)
        // Example: memberPrice 59 and unit "box" give "¥ 59/box".
        holder.price.text = "¥ ${item.memberPrice}/${item.unit}"
        holder.type.text = item.qgStatusStr
        // The strike-through is added to the flags already on the paint. This runs on every bind.
        holder.config.paint.flags = holder.config.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线
        // This text carries no currency sign, unlike the price line.
        holder.config.text = "${item.price}/${item.unit}"
        // Replaced on each bind so a recycled row opens its current item.
        holder.itemView.setOnClickListener {
            Routers.open( mContext,item.url)
        }
    }


    class MDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pic: ImageView = itemView.findViewById(R.id.pic)
        val name: TextView = itemView.findViewById(R.id.title)
        val price: TextView = itemView.findViewById(R.id.price)
        val config: TextView = itemView.findViewById(R.id.config)
        val type: TextView = itemView.findViewById(R.id.type)
    }

    /**
     * The given list is kept by reference, so later changes to it show only after another notify.
     */
    fun refresh(list: ArrayList<RushProData>) {
        mList = list
        notifyDataSetChanged()
    }
}
