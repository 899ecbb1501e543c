/*
 * Shows favourite products in a RecyclerView. Each row loads productImg with Glide, prints the
 * name and a price with unit, and opens the entry's url through the activity router when tapped.
 * refersh replaces the list and redraws every row.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.UserFavData

class UserFavAdapter(applicationContext: Context, list: ArrayList<UserFavData>)
    : RecyclerView.Adapter<UserFavAdapter.FavViewHolder>() {

    private var mList: ArrayList<UserFavData> = list
    private var mContext = applicationContext

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavViewHolder {
        val mView = LayoutInflater.from(mContext).inflate(R.layout.item_for_fav, null)
        return FavViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: FavViewHolder, position: Int) {
        val entity = mList[position]

        // Glide replaces any earlier request on the same ImageView, so a recycled row shows this
        // entry's image.
        Glide.with(mContext)
                .load(entity.productImg)
                .into(holder.pic)

        holder.title.text = entity.productName
        // The price reads as ¥, memberPrice, a slash and the unit, e.g. memberPrice 12.5 and unit
        // box give ¥12.5/box.
        holder.price.text = "¥" + entity.memberPrice + "/" + entity.unit

        // The listener is set again on every bind so it captures the current entity rather than
        // the one the recycled holder first showed.
        holder.itemView.setOnClickListener {
            Routers.open(mContext, entity.url)
        }
    }

    fun refersh(list: ArrayList<UserFavData>) {
        this.mList = list
        this.notifyDataSetChanged()
    }

    class FavViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pic: ImageView = itemView.findViewById(R.id.pic)
        val title: TextView = itemView.findViewById(R.id.title)
        val price: TextView = itemView.findViewById(R.id.price)
    }
}
