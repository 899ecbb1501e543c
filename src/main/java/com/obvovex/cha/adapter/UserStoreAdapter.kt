/*
 * Supplies an AdapterView with UserStoreData rows, each showing the entry's name and detail text.
 * Every getView call inflates a new view and ignores convertView, so no row view is reused.
 * refresh swaps in a new list and asks the widget to redraw.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.obvovex.cha.R
import com.obvovex.cha.model.domain.UserStoreData

import java.util.ArrayList

class UserStoreAdapter(applicationContext: Context, list:ArrayList<UserStoreData>): BaseAdapter() {
    private var mContext = applicationContext
    private var mList = list

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are only positions, so an id can point to a different entry after refresh.
        return position.toLong()
    }

    override fun getCount(): Int {
       return mList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_for_user_store_info,null)
        //刷数据
        val data = mList[position]
        view.findViewById<TextView>(R.id.title).text = data.name
        view.findViewById<TextView>(R.id.sub).text = data.detailedInfo
        return view
    }

    fun refresh(list: ArrayList<UserStoreData>){
        mList = list
        notifyDataSetChanged()
    }
}
