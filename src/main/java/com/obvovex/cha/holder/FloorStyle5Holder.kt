/*
 * Builds a home-list row showing a horizontally paged carousel of sale products, with a link to
 * the full sale list. The constructor sizes the whole row from the screen width. initViews sizes
 * the pager and wires the "more" link. fillData installs a new Floorstyle5Adapter over the bound
 * data's style list each time it runs. Each page inflates a product card, and tapping the card
 * opens the item's URL through the router.
 */
package com.obvovex.cha.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.santalu.autoviewpager.AutoViewPager
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.HomeStyleData
import com.obvovex.cha.model.domain.Style
import com.obvovex.cha.view.RushProductListActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class FloorStyle5Holder(mRootView: View) : BaseHolder<HomeStyleData>(mRootView) {

    private var mContext: Context? = null
    private var mViewPager: AutoViewPager? = null

    init {
        mContext = itemView.context
        val manager = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        // Row height: 69% of the screen width plus a fixed 170dp
        val height = (display.width * 0.69 + mContext!!.dip(170)).toInt()
        // AbsListView params are used because the row is placed in a list-type parent.
        itemView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun initViews(itemView: View) {
        val manager = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        mWidth = display.width
        mViewPager = itemView.findViewById(R.id.mViewPager)
        // Unlike the row height, the width term is truncated before the 100dp is added. With the
        // same 1080 px screen at density 3, this gives 745 + 300 = 1045 px, leaving 210 px of the
        // 1255 px row for the other views.
        val height = (mWidth * 0.69).toInt() + itemView.context.dip(100)
        mViewPager!!.layoutParams = LinearLayout.LayoutParams(mWidth,height)
        itemView.findViewById<TextView>(R.id.mRushMore).setOnClickListener {
            mContext!!.startActivity<RushProductListActivity>()
        }
    }

    override fun fillData(data: HomeStyleData) {
        // A new adapter is built on every bind, so the pager shows only the current data's list.
        mViewPager!!.adapter = Floorstyle5Adapter(mContext,data.list)
    }

    /**
     * Pager adapter that shows one product card per style. mList must be non-null, because both
     * the count and the lookup use !!.
     */
    class Floorstyle5Adapter(private var mContext: Context?, private val mList: List<Style>?) : PagerAdapter() {

        override fun getCount(): Int {
            return mList!!.size
        }

        /**
         * Each page is keyed by its own view: instantiateItem returns that view and destroyItem
         * removes it.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val style = mList!![position]
            // The card is inflated without a parent and attached to the container by addView
            // below.
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_for_qianggou, null)
            val pic = view.findViewById<ImageView>(R.id.pic)
            pic.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(mContext!!).load(style.pic).into(pic)
            val name = view.findViewById<TextView>(R.id.name)
            name.text = style.productName
            val price = view.findViewById<TextView>(R.id.price)
            // The price is shown with a "¥" prefix. The description line shows a prefix followed
            // by the sold count and the unit.
            price.text = "¥${style.price.toString()}"
            val desc = view.findViewById<TextView>(R.id.desc)
            desc.text = "已售${style.count}${style.unit}"
            val status = view.findViewById<TextView>(R.id.mStatus)
            status.text = style.statusStr
            view.setOnClickListener {
                Routers.open(mContext, style.url)
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
