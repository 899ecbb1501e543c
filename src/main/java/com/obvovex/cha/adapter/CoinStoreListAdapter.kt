/*
 * Supplies one CoinListFragment for each price tab: all, 0-100, 101-200, 201-300 and 301 and
 * above. Each fragment is cached by position, so repeated getItem calls for a tab return the same
 * instance. The price range reaches each fragment as the minPrice and maxPrice arguments.
 */
package com.obvovex.cha.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obvovex.cha.view.fragment.CoinListFragment

class CoinStoreListAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * These five titles also set the page count, so positions run from 0 to 4.
     */
    private val mTitle = arrayOf("全部", "0-100", "101-200", "201-300", "301以上")

    private var mFragment: MutableMap<Int, CoinListFragment> = HashMap()
    override fun getItem(position: Int): CoinListFragment {
        // A cached fragment is returned as it is, with the arguments it was first given.
        if (mFragment.containsKey(position))
            return mFragment[position]!!
        val fragment = CoinListFragment()
        val bundle = Bundle()

        // Position 0, the 全部 tab, matches no branch and gets an empty bundle with no price bounds.
        // The ranges do not overlap, and the last tab uses 999999 as its upper bound.
        when(position){
            1 ->{
                bundle.putInt("minPrice", 0)
                bundle.putInt("maxPrice", 100)
            }
            2 ->{
                bundle.putInt("minPrice", 101)
                bundle.putInt("maxPrice", 200)
            }
            3 ->{
                bundle.putInt("minPrice", 201)
                bundle.putInt("maxPrice", 300)
            }
            4 ->{
                bundle.putInt("minPrice", 301)
                bundle.putInt("maxPrice", 999999)
            }
        }
        fragment.arguments = bundle
        mFragment[position] = fragment
        return fragment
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
