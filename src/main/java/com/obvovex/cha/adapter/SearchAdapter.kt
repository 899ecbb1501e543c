/*
 * Backs a ListView or similar widget with plain strings, one TextView row per string. refresh()
 * replaces the list reference and asks the widget to redraw.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obvovex.cha.R

class SearchAdapter(context: Context, list: ArrayList<String>) : BaseAdapter() {

    private var mList: ArrayList<String> = list
    private val mContext: Context = context


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new view is inflated on every call and convertView is ignored, so no rows are reused.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_for_search, null)
        val tv = v.findViewById<TextView>(R.id.title)
        val item = mList[position]
        tv.text = item
        return v
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids follow order and say nothing about the string.
        return position.toLong()
    }

    override fun getCount(): Int {
        return mList.size
    }

    fun refresh(list: ArrayList<String>) {
        mList = list
        notifyDataSetChanged()
    }


}
