/*
 * Lists shops in a RecyclerView, filling each row with the shop's member name, address, mobile
 * number and link man, and forwarding row taps to a listener. The list passed in is held by
 * reference and replaced as a whole by refresh, which redraws all rows. setOnItemClickListener has
 * to be called before any row is tapped.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.iface.OnItemClickListener
import com.obvovex.cha.model.domain.ShopData

class ShopInfoAdapter(applicationContext: Context, mShops: ArrayList<ShopData>): RecyclerView.Adapter<ShopInfoAdapter.ShopInfoViewHolder>() {
    class ShopInfoViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title:TextView = itemView.findViewById(R.id.name)
        val sub:TextView = itemView.findViewById(R.id.sub)
        val phone:TextView = itemView.findViewById(R.id.phone)
        val link: TextView = itemView.findViewById(R.id.link)

    }
    /**
     * Stays null until setOnItemClickListener runs; the tap handler in onBindViewHolder
     * dereferences it with !!, so a tap with no listener set throws.
     */
    private var clicklister: OnItemClickListener? = null
    private val mContext = applicationContext
    private var mList: ArrayList<ShopData>


     init {
        mList = mShops
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clicklister = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopInfoViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_for_shop, null)
        return ShopInfoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ShopInfoViewHolder, position: Int) {
        val data = mList[position]
        holder.title.text = data.memberName
        holder.sub.text = data.address
        holder.phone.text = data.mobile
        holder.link.text = data.linkMan

        // The position passed on is the one captured when this row was bound, together with the
        // row view.
        holder.itemView.setOnClickListener { clicklister!!.onItemClick(holder.itemView, position) }
    }

    fun refresh(mShops: ArrayList<ShopData>) {
        mList = mShops
        notifyDataSetChanged()
    }

}
