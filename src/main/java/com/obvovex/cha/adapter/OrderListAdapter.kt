/*
 * Supplies a view pager with six order-list fragments, one per title in mTitle, each given a
 * "status" argument chosen by its position. Fragments are cached in mFragment, so asking again for
 * a position returns the same instance.
 */
package com.obvovex.cha.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.obvovex.cha.view.fragment.OrderListFragment

class OrderListAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm){

    /**
     * The order here must match the positions in getItem's when, or a tab's title and status would
     * disagree.
     */
    private val mTitle = arrayOf("全部", "待审核", "待付款", "待发货", "已完成", "已取消")
    private val mFragment: MutableMap<Int, OrderListFragment> = HashMap()

    override fun getItem(position: Int): OrderListFragment {
        val frg: OrderListFragment
        if (mFragment.containsKey(position)) {
            frg = mFragment[position]!!
        } else {
            frg = OrderListFragment()
            val bundle = Bundle()
            // Position 4 gets status 100 and position 5 gets 90, so the codes do not follow tab
            // order.
            when (position) {
                0 -> bundle.putInt("status", 0)
                1 -> bundle.putInt("status", 101)
                2 -> bundle.putInt("status", 102)
                3 -> bundle.putInt("status", 103)
                4 -> bundle.putInt("status", 100)
                5 -> bundle.putInt("status", 90)
            }
            frg.arguments = bundle
            mFragment[position] = frg
        }
        return frg
    }

    override fun getCount(): Int {
        return mTitle.size
    }

    fun refresh() {
        // do nothing
    }

    fun getTitles(): Array<String> {
        return mTitle
    }

}
