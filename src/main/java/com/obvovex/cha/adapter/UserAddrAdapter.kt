/*
 * Shows UserInfoData entries in a RecyclerView, with each row displaying name as the title and
 * detailedInfo as the subtitle. The list is kept as passed in and this adapter offers no refresh
 * method.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvovex.cha.R
import com.obvovex.cha.model.domain.UserInfoData

class UserAddrAdapter(applicationContext: Context, list: ArrayList<UserInfoData>)
    : RecyclerView.Adapter<UserAddrAdapter.MDViewHolder>() {

    private var mList: ArrayList<UserInfoData> = list

    private var mContext = applicationContext

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MDViewHolder {
        val mView = LayoutInflater.from(mContext).inflate(R.layout.item_for_user_addr, null)
        return MDViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MDViewHolder, position: Int) {
        val entity = mList[position]
        holder.title.text = entity.name
        holder.sub.text = entity.detailedInfo

    }

    /**
     * Finds the two text views once per inflated row, so onBindViewHolder only assigns text.
     */
    class MDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val sub: TextView = itemView.findViewById(R.id.sub)

    }
}
