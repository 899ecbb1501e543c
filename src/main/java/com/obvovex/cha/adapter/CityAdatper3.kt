/*
 * Lists Region entries by their fullName in a RecyclerView and forwards taps to one listener as
 * the row's adapter position. The listener is held in the companion object, so every CityAdatper3
 * instance reports to whichever listener was set last.
 */
package com.obvovex.cha.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.Region

class CityAdatper3(private val mList:List<Region>):RecyclerView.Adapter<CityAdatper3.CityViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        // The row is inflated with the parent for layout params but is not attached, since
        // RecyclerView does the attaching.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_for_cityselect,parent,false)
        return CityViewHolder(view)
    }

    override fun getItemCount(): Int {
       return mList.size
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val data = mList[position]
        // setText with the fullName has the same effect here as assigning to text.
        holder.name!!.setText( data.fullName)
    }

    interface ItemClickListener{
        fun itemClick(position: Int)
    }

    class CityViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var name:TextView? = itemView.findViewById(R.id.cityName)
        init {
            name!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // The listener must already be set when a tap arrives, because of the !!.
                    // adapterPosition reflects where the row currently sits in the adapter.
                    itemClickListener!!.itemClick(adapterPosition)
                }
            })
        }
    }


    companion object {
        private var itemClickListener: ItemClickListener? =null
    }
    /**
     * Sets the shared listener, which replaces any listener set through another CityAdatper3
     * instance.
     */
    fun setItemClickListener(click:ItemClickListener){
        itemClickListener = click
    }


}
