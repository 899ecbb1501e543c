/*
 * Lists City entries by their fullName and reports taps on a name by adapter position to one
 * listener. That listener is kept in the companion object and shared by all CityAdatper2
 * instances. The layout and the click flow match the CityRegion list.
 */
package com.obvovex.cha.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.City

class CityAdatper2(private val mList:List<City>):RecyclerView.Adapter<CityAdatper2.CityViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the row's layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_for_cityselect,parent,false)
        return CityViewHolder(view)
    }

    override fun getItemCount(): Int {
       return mList.size
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val data = mList[position]
        holder.name!!.text = data.fullName
    }

    interface ItemClickListener{
        fun itemClick(position: Int)
    }

    class CityViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var name:TextView? = itemView.findViewById(R.id.cityName)
        init {
            name!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // A tap before setItemClickListener has been called throws, because of the !!.
                    // The position is resolved when the click happens, not when the row was bound.
                    itemClickListener!!.itemClick(adapterPosition)
                }
            })
        }
    }


    companion object {
        private var itemClickListener: ItemClickListener? =null
    }
    /**
     * This overwrites the single shared listener, so the most recent caller receives taps from
     * every CityAdatper2 list.
     */
    fun setItemClickListener(click:ItemClickListener){
        itemClickListener = click
    }


}
