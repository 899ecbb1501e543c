/*
 * Binds products to grid or list rows: picture, name, type and price. If a user object is cached
 * under "user", the row shows memberPrice as the price and the plain price in config with a
 * strike-through; without a user only the plain price shows and config is hidden. Tapping a row
 * opens its url through Routers. refresh() reads the cache again along with the new list, so a
 * login or logout shows on the next bind.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.ProductData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache

class ProductAdapter(context: Context, list: ArrayList<ProductData>) :
    RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    private var mList: ArrayList<ProductData> = list
    private var mContext: Context = context
    /**
     * Read once when the adapter is built; null means no user is cached, which selects the
     * plain-price layout.
     */
    private var mUserData: UserData? = ACache.get(context).getAsObject("user") as UserData?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_prdocut, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item = mList[position]
        Glide.with(mContext).load(item.productImage).into(holder.pic!!)
        holder.name!!.text = item.productName
        if (mUserData != null) {
            // Example: memberPrice 88, price 100 and unit "kg" show "¥88/kg" with "¥100/kg" struck
            // through below.
            holder.price!!.text = "¥" + item.memberPrice + "/" + item.unit
            holder.config!!.text = "¥" + item.price + "/" + item.unit
            holder.config!!.visibility = View.VISIBLE
        } else {
            holder.price!!.text = "¥" + item.price + "/" + item.unit
            // Hidden explicitly because a recycled holder may still be visible from a bind made
            // while a user was cached.
            holder.config!!.visibility = View.GONE
        }
        holder.type!!.text = item.productTypeName
        // Set on every bind so a recycled row opens the url of the item it now shows.
        holder.itemView.setOnClickListener {
            Routers.open(mContext, item.url)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * findViewById gives null for a missing id, so these fields are nullable and the !! uses in
     * onBindViewHolder throw on a layout without them.
     */
    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pic: ImageView? = itemView.findViewById(R.id.pic)
        var name: TextView? = itemView.findViewById(R.id.title)
        var price: TextView? = itemView.findViewById(R.id.price)
        var config: TextView? = itemView.findViewById(R.id.config)
        var type: TextView? = itemView.findViewById(R.id.type)
        var buy: Button? = itemView.findViewById(R.id.btnbuy)

        init {
            // The strike-through is the same for every row, so it is set once per holder, added
            // to the flags already on the paint.
            config!!.paint.flags = config!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

    }

    fun refresh(list: ArrayList<ProductData>) {
        // Read before notifying, so every row rebinds with the same login state.
        mUserData = ACache.get(mContext).getAsObject("user") as UserData?
        mList = list
        notifyDataSetChanged()
    }
}
