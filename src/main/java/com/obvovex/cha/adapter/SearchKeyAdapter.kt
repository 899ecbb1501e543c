/*
 * Shows search keys in a RecyclerView, one row per entry with its key in a title TextView. Rows
 * read from mList, which starts as the constructor's list and is swapped as a whole by refresh,
 * which then redraws every row.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.SearchKeyData

class SearchKeyAdapter: RecyclerView.Adapter<SearchKeyAdapter.MDViewHolder> {
    val context: Context
    var list: List<SearchKeyData>
    /**
     * Backs getItemCount and onBindViewHolder; refresh replaces this but leaves list holding the
     * constructor's list.
     */
    private var mList = listOf<SearchKeyData>()

    constructor(context: Context, list:List<SearchKeyData>){
        this.context = context
        this.list = list
        mList = list
    }

    class MDViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.mTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MDViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_layout_search, null)
        return MDViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MDViewHolder, position: Int) {
        // Position indexes mList directly, so it stays below mList.size as reported by
        // getItemCount.
        val data = mList!![position]
        holder.title.text = data.key
    }

    fun refresh(localKeys: List<SearchKeyData>) {
        mList = localKeys
        notifyDataSetChanged()
    }
}
