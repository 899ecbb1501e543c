/*
 * Lists CityRegion entries by their fullName and reports a tap on a name as an adapter position.
 * The click listener lives in the companion object, which lets the static view holder class reach
 * it. Because of that, every CityAdatper instance shares the same listener.
 */
package com.obvovex.cha.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.CityRegion

class CityAdatper(private val mList:ArrayList<CityRegion>):RecyclerView.Adapter<CityAdatper.CityViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        // Inflating against the parent without attaching keeps the layout params of the row's XML
        // root, and RecyclerView attaches the view itself.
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
                    // setItemClickListener must be called before any name is tapped, because the
                    // listener is dereferenced with !!. adapterPosition is read at tap time, so it
                    // gives the row's current position.
                    itemClickListener!!.itemClick(adapterPosition)
                }
            })
        }
    }


    companion object {
        private var itemClickListener: ItemClickListener? =null
    }
    /**
     * The listener is stored in the companion object, so a later call on any instance replaces it
     * for all instances.
     */
    fun setItemClickListener(click:ItemClickListener){
        itemClickListener = click
    }


}
