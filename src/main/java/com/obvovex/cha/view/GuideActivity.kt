/*
 * Shows a swipeable guide of three full-page images. On creation it stores the app's current
 * version code in the cache under "firstLauncher". The finish button is visible only on the last
 * page, and pressing it closes the activity. Each page is inflated when the pager asks for it and
 * removed again when the pager discards it.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obvovex.cha.R
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.Tools
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity() {


    private val imgs = arrayListOf(R.mipmap.icon_guid_1, R.mipmap.icon_guid_2, R.mipmap.icon_guid_3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        // The version is recorded as soon as the guide opens, so it is stored even if the user
        // leaves before the last page.
        ACache.get(applicationContext).put("firstLauncher", Tools.getVersionCode(applicationContext).toString())
        mViewPagerGuide.adapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The page is inflated without a parent and added to the container by hand. The
                // view itself is returned as the page key.
                val view = LayoutInflater.from(applicationContext).inflate(R.layout.item_for_guid, null)
                val img = view.findViewById<ImageView>(R.id.pic)
                img.setImageResource(imgs[position])
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // The key returned by instantiateItem is the view, so it can be cast back and
                // removed directly.
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Identity comparison works because each page's key is its own view.
                return view == `object`
            }

            override fun getCount(): Int {
                return imgs.size
            }
        }
        mViewPagerGuide.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Index 2 is the last entry of the three-image imgs list; this check must follow
                // that list's size.
                if (position == 2) {
                    mBtnOver.visibility = View.VISIBLE
                } else {
                    mBtnOver.visibility = View.GONE
                }
            }
        })

        mBtnOver.setOnClickListener { finish() }
    }

    override fun initView() {
        TODO("not implemented")
    }

    override fun setUp() {
        TODO("not implemented")
    }

    override fun loadData() {
        TODO("not implemented")
    }

    override fun refreshView() {
        TODO("not implemented")
    }
}
