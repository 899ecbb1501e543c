/*
 * Feeds a caller-supplied list of fragments to a pager in list order, with the page count taken
 * from the list's size.
 */
package com.obvovex.cha.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class HomePagerAdapter(private val list: ArrayList<Fragment>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return list[position]
    }
    override fun getCount(): Int {
        return list.size
    }

}
