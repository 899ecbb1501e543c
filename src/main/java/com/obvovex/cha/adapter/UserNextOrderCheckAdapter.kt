/*
 * Supplies four pager pages of NextOrderCheckFragment, titled from mTitle. Each page's fragment
 * receives a "type" argument equal to its position, 0 to 3, so one fragment class is told which
 * tab it sits in.
 */
package com.obvovex.cha.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.obvovex.cha.view.fragment.NextOrderCheckFragment

class UserNextOrderCheckAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val mTitle = arrayOf("全部", "待审核", "已审核", "已拒绝")
    private var mFragment: Fragment? = null

    /**
     * FragmentStatePagerAdapter calls this when a page needs a fragment; each call builds a fresh
     * instance, and mFragment keeps only the last one.
     */
    override fun getItem(position: Int): Fragment {
        mFragment = NextOrderCheckFragment()
        val mBundle = Bundle()
        when (position) {
            0 -> {
                mBundle.putInt("type", 0)

            }
            1 -> {
                mBundle.putInt("type", 1)
            }
            2 -> {
                mBundle.putInt("type", 2)
            }
            3 -> {
                mBundle.putInt("type", 3)
            }
        }
        mFragment?.arguments = mBundle
        return mFragment!!
    }

    /**
     * The page count comes from mTitle, so the titles and the when cases must stay in step.
     */
    override fun getCount(): Int {
        return mTitle.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitle[position]
    }


}
