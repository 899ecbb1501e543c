/*
 * Supplies the fragments for a capital-record pager that covers one year, with tabs titled 金额 and
 * 茶币. getItem creates a new fragment on each call and hands it the year and a numeric type through
 * its arguments. The page count comes from the title array.
 */
package com.obvovex.cha.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obvovex.cha.view.fragment.CapitalConsumeFragment
import com.obvovex.cha.view.fragment.CapitalRechargeFragment

class CapitalRecordAdapter(fm: FragmentManager, private val mYear: String) :
    FragmentStatePagerAdapter(fm) {
    private val mTitle = arrayOf("金额", "茶币")
    /**
     * Holds only the fragment most recently built by getItem, and each call overwrites it.
     */
    private var mFragment: Fragment? = null
    override fun getItem(position: Int): Fragment {
        // Position 0 passes type 1 and position 1 passes type 2, both to CapitalConsumeFragment,
        // so these two tabs differ only in the type argument.
        var type = 1
        when (position) {
            0 -> {
                mFragment = CapitalConsumeFragment()
                type = 1             //金额
            }
            1 -> {
                mFragment = CapitalConsumeFragment()
                type = 2              //茶币
            }
            2 -> {
                mFragment = CapitalRechargeFragment()
                type = 1              //金额
            }
        }
        // The created fragment receives these two keys, year and type, as its arguments.
        val bundle = Bundle()
        bundle.putString("year", mYear)
        bundle.putInt("type",type)
        mFragment!!.arguments = bundle
        return mFragment!!
    }

    override fun getCount(): Int {
        return mTitle.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitle[position]
    }

    fun refresh() {
    }

}
