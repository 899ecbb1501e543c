/*
 * Builds the home page list from HomeStyleData items, creating a different holder for each style's
 * viewType and then letting that holder fill its own views. Rows for floor styles 2 and 3 start as
 * empty LinearLayouts, so their holders create their contents, while the other styles inflate a
 * layout first.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvovex.cha.R
import com.obvovex.cha.holder.BaseHolder
import com.obvovex.cha.holder.FloorStyle2Holder
import com.obvovex.cha.holder.FloorStyle3Holder
import com.obvovex.cha.holder.FloorStyle4Holder
import com.obvovex.cha.holder.FloorStyle5Holder
import com.obvovex.cha.holder.HomeScorllableAdvHolder
import com.obvovex.cha.model.domain.HomeStyleData

class HomeStyleListAdapter(context: Context, data: MutableList<HomeStyleData>) : BaseMultiItemQuickAdapter<HomeStyleData, BaseViewHolder>(data) {
    private var mCon = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var holder: BaseViewHolder

        // viewType comes from each item's type in the multi-item adapter; any unknown type falls
        // back to the same holder as STYLE_SCROLLABLE_ADVS.
        when (viewType) {
            //滚动图
            HomeStyleData.STYLE_SCROLLABLE_ADVS -> {
                val view = View.inflate(mCon, R.layout.item_homestyle_scorllableadv, null)
                holder = HomeScorllableAdvHolder(view)
            }
            HomeStyleData.STYPE_FLOORSTYLE_2 -> {
                val mLinearLayout = LinearLayout(mCon)
                holder = FloorStyle2Holder(mLinearLayout)
            }
            HomeStyleData.STYPE_FLOORSTYLE_3 -> {
                val mLinearLayout = LinearLayout(mCon)
                holder = FloorStyle3Holder(mLinearLayout)
            }
            HomeStyleData.STYPE_FLOORSTYLE_4 -> {
                val view = View.inflate(mCon, R.layout.item_homestyle_floort_4, null)
                holder = FloorStyle4Holder(view)
            }
            HomeStyleData.STYPE_FLOORSTYLE_5 -> {
                val view = View.inflate(mCon, R.layout.item_homestyle_floort_5, null)
                holder = FloorStyle5Holder(view)
            }
            else -> {
                val view = View.inflate(mCon, R.layout.item_homestyle_scorllableadv, null)
                holder = HomeScorllableAdvHolder(view)
            }
        }



        return holder
    }

    /**
     * Binding relies on every holder made in onCreateViewHolder being a BaseHolder, and a null
     * item throws at the !! before fillData runs.
     */
    override fun convert(helper: BaseViewHolder?, item: HomeStyleData?) {
        //生成布局后的元素填充赋值
        val h = helper as BaseHolder<HomeStyleData>
        //回调
        h.fillData(item!!)
    }


    //刷新，item的显示
    fun refresh(append: Boolean, list: MutableList<HomeStyleData>) {
        // Appending adds to the current data and redraws the whole list; otherwise setNewData
        // replaces the list outright.
        if (append) {
            mData.addAll(list)
            notifyDataSetChanged()
        } else {
            setNewData(list)
        }
    }

}
