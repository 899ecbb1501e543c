/*
 * Pager adapter that shows one ProductFragment per product type, with each tab title taken from
 * the type list at the same index.
 */
package com.obvovex.cha.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.obvovex.cha.model.domain.AllProTypeData
import com.obvovex.cha.view.fragment.ProductFragment

import java.util.ArrayList

class AllProAdapter(fm: FragmentManager,
                    private var mContext: Context,
                    private var mList: ArrayList<AllProTypeData>,
                    private var mFragments: ArrayList<ProductFragment>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment =mFragments[position]

    /**
     * Page count follows mList, not mFragments, so mFragments must hold at least as many entries
     * as mList, including after refresh, or getItem goes out of bounds.
     */
    override fun getCount(): Int =mList.size

    fun refresh(list: ArrayList<AllProTypeData>){
        this.mList=list
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mList[position].typeName
    }
}
