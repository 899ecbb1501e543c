/*
 * Turns HomeData records into entries for a multi-type list adapter, one per record in input
 * order, with each record's id serving as the entry's item type.
 */
package com.obvovex.cha.model.domain

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeStyleData() : MultiItemEntity {
    /**
     * Defaults to STYLE_SCROLLABLE_ADVS (1) until getBean copies a HomeData id in.
     */
    override val itemType: Int get() = style
    var list: List<Style>? = null
        private set
    var title = ""
    var interval = false
    private var style = STYLE_SCROLLABLE_ADVS

    /**
     * Reads no state of the receiving instance; an empty input gives an empty list.
     */
    fun getBean(mList: List<HomeData>): List<HomeStyleData>{
        val list = ArrayList<HomeStyleData>()
        mList.forEach { list.add(getBean(it)) }
        return list
    }

    private fun getBean(homeData: HomeData): HomeStyleData{
        return HomeStyleData().apply {
            this.style = homeData.id
            this.interval = homeData.interval
            this.list = homeData.styleList
            this.title = homeData.title
        }
    }

    companion object {
        const val STYLE_SCROLLABLE_ADVS = 1
        const val STYPE_FLOORSTYLE_2 = 2
        const val STYPE_FLOORSTYLE_3 = 3
        const val STYPE_FLOORSTYLE_4 = 4
        const val STYPE_FLOORSTYLE_5 = 5
    }


}
