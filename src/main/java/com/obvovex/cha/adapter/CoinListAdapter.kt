/*
 * Shows coin-store products in a RecyclerView. Each row has an image loaded with Glide, the
 * product name and its member price per unit. Tapping a row opens ProductDetailActivity for that
 * product with type 1. The list is assigned in the init block and replaced through refresh, which
 * redraws all rows.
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
import com.obvovex.cha.model.domain.CoinData
import com.obvovex.cha.view.ProductDetailActivity
import com.zyyoona7.lib.getScreenWidth
import org.jetbrains.anko.startActivity
import java.util.ArrayList

class CoinListAdapter(private val mContext: Context, list: ArrayList<CoinData>) :
    RecyclerView.Adapter<CoinListAdapter.CoinListViewHolder>() {
    /**
     * This is declared without an initializer, and the init block below assigns it from the
     * constructor argument before any other use.
     */
    private var mList: ArrayList<CoinData>
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoinListViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_coin_product, parent, false)
        return CoinListViewHolder(mContext, view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: CoinListViewHolder, position: Int) {
        val item = mList[position]
        // Glide loads the image asynchronously into the view, tied to mContext's lifecycle.
        Glide.with(mContext)
            .load(item.productImage)
            .into( holder.pic )
        // The image is forced square at half the screen width, for example 540×540px on a 1080px
        // screen, which replaces whatever size the XML gave it.
        holder.pic.layoutParams = LinearLayout.LayoutParams(mContext.getScreenWidth()/2,mContext.getScreenWidth()/2)

        holder.mName.text = item.productName
        // Joins memberPrice and unit with a slash, so a memberPrice of 30 with a unit of kg shows
        // as 30/kg.
        holder.price.text = "${item.memberPrice}/${item.unit}"
        // A fresh listener is set on every bind so it captures this row's item. The id is sent as
        // a String, and the type is sent as the Int 1.
        holder.itemView.setOnClickListener {
            mContext.startActivity<ProductDetailActivity>(
                "id" to item.id.toString(), "type" to 1
            )
        }
    }


    /**
     * The passed list replaces the held reference rather than being copied, and then every row is
     * rebound.
     */
    fun refresh(list: ArrayList<CoinData>) {
        mList = list
        notifyDataSetChanged()
    }





    class CoinListViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pic: ImageView = itemView.findViewById(R.id.pic)
        val mName: TextView = itemView.findViewById(R.id.name)
        val price: TextView = itemView.findViewById(R.id.price)
        val mContext = context
    }

    init {
        mList = list
    }


}
