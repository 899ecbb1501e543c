/*
 * Shows a list of news items in a RecyclerView, one item_news row per entry, with the image loaded
 * through Glide and the title, creator and release time set as text. Tapping a row opens
 * WebViewActivity with that item's url in the "url" extra. refresh swaps in a new list and redraws
 * every row.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.NewsData
import com.obvovex.cha.view.WebViewActivity
import java.util.ArrayList

class NewsAdapter(context: Context?, list: ArrayList<NewsData>?) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>(){


    private val mContext: Context? = context
    private var mList : ArrayList<NewsData>? = list

    /**
     * Looks up the four child views once per holder, so each rebind only sets their contents.
     */
    class NewsViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var mPic: ImageView? = itemView.findViewById(R.id.pic)
        var mTitle: TextView? = itemView.findViewById(R.id.title)
        var mAuthor: TextView?  = itemView.findViewById(R.id.subtitle)
        var mTime: TextView? = itemView.findViewById(R.id.time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view : View = LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
        return NewsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val item = mList!![position]
        Glide.with(mContext).load(item.newsImage).into(holder.mPic)
        holder.mTitle!!.text = item.newsTitle
        holder.mAuthor!!.text = item.creatorUser
        holder.mTime!!.text = item.releaseTime
        // The listener is replaced on every bind and captures the item bound here, so a recycled
        // row opens the url of the news it currently shows.
        holder.itemView.setOnClickListener {
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra("url",item.url)
            // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an Activity, such as
            // an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext!!.startActivity(intent)
        }
    }


    /**
     * Keeps the passed list itself, not a copy, and redraws all rows because no narrower change is
     * reported.
     */
    fun refresh(list : ArrayList<NewsData>){
        this.mList = list
        notifyDataSetChanged()
    }
}
