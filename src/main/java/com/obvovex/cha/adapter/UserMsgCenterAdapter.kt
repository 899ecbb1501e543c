/*
 * Lists message-centre entries in a RecyclerView, binding the title, status text, content and
 * creation time of each MsgCenterData to four text views in its row. MDViewHolder looks the views
 * up once per inflated row, and refresh replaces the backing list.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvovex.cha.R
import com.obvovex.cha.model.domain.MsgCenterData

class UserMsgCenterAdapter(applicationContext: Context, list: ArrayList<MsgCenterData>)
    : RecyclerView.Adapter<UserMsgCenterAdapter.MDViewHolder>() {

    private val mContext = applicationContext
    private var mList: ArrayList<MsgCenterData> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MDViewHolder {
        val mView = LayoutInflater.from(mContext).inflate(R.layout.item_for_msg_center, null)
        return MDViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * All four fields are set on every bind, so a recycled holder keeps no text from an earlier
     * message.
     */
    override fun onBindViewHolder(holder: MDViewHolder, position: Int) {
        val entity = mList[position]
        holder.title.text = entity.title
        holder.status.text = entity.statusText
        holder.content.text = entity.content
        holder.time.text = entity.creationTime

    }

    /**
     * notifyDataSetChanged redraws every row because the old and new lists are not compared.
     */
    fun refresh(list: ArrayList<MsgCenterData>) {
        this.mList = list
        this.notifyDataSetChanged()
    }

    class MDViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val status: TextView = itemView.findViewById(R.id.status)
        val content: TextView = itemView.findViewById(R.id.content)
        val time: TextView = itemView.findViewById(R.id.time)

    }
}
