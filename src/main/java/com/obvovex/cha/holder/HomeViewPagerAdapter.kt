/*
 * Pager adapter that turns each style in a list into a full-bleed image page, which opens the
 * style's URL through the router when tapped. Pages are built on demand in instantiateItem and
 * removed in destroyItem, with the page view itself used as the key object.
 */
package com.obvovex.cha.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.model.domain.Style

class HomeViewPagerAdapter(private var mContext: Context?, private val mList: List<Style>?) : PagerAdapter() {
    override fun getCount(): Int {
        // The list must be non-null.
        return mList!!.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val style = mList!![position]
        val pic = ImageView(mContext)
        // FIT_XY stretches the image to fill the page bounds, ignoring its aspect ratio.
        pic.scaleType = ImageView.ScaleType.FIT_XY
        Glide.with(mContext!!).load(style.pic).into(pic)
        pic.setOnClickListener {
            Routers.open(mContext,style.url)
        }
        container.addView(pic)
        return pic
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
