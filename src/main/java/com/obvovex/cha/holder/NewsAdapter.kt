/*
 * List adapter that renders each style as a news row with a picture, a title, a subtitle and an
 * author-and-time line; tapping the row opens the style's URL through the router. getView builds a
 * fresh row on every call. getItem, getItemId and getCount all read the same list, which must be
 * non-null.
 */
package com.obvovex.cha.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.Style
import com.zyyoona7.lib.getLayoutInflater

class NewsAdapter(private val mContext: Context?, private val mList: List<Style>?) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val style = mList!![position]
        val inflater = mContext!!.getLayoutInflater()!!
        // convertView is not reused, so every call inflates a new row.
        val view = inflater.inflate(R.layout.item_floort_4_item, null)
        val pic = view.findViewById<ImageView>(R.id.pic)
        Glide.with(mContext).load(style.pic).into(pic)
        val title = view.findViewById<TextView>(R.id.title)
        title.text = style.name
        val subtitle = view.findViewById<TextView>(R.id.subtitle)
        subtitle.text = style.productName
        val author = view.findViewById<TextView>(R.id.author)
        // The creator and the release time are joined by two spaces.
        author.text = "${style.creatorUser}  ${style.releaseTime}"
        view.setOnClickListener {
            Routers.open(mContext, style.url)
        }
        return view
    }

    override fun getItem(position: Int): Any {
        return mList!![position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the item id, so ids stay stable only while the list order is
        // unchanged.
        return position.toLong()
    }

    override fun getCount(): Int {
        return mList!!.size
    }
}
