/*
 * Fills a list of user-centre entries, each row showing name and detailedInfo. When detailedInfo
 * is numeric, the subtitle is restyled as a small red 16 dp count badge, and a zero count hides
 * it. refresh swaps the list and redraws.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.obvovex.cha.R
import com.obvovex.cha.model.domain.MainBody
import com.obvovex.cha.util.Tools
import com.zyyoona7.lib.getLayoutInflater

import org.jetbrains.anko.dip

class UserMainAdapter(context: Context,list: List<MainBody>) : BaseAdapter(){

    private var mList: List<MainBody> = list
    private var mContext: Context = context

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val entity =mList[position]
        val mView = getLayoutInflater(mContext)!!.inflate(R.layout.item_for_usercenter, null)
        val mTitle= mView.findViewById<View>(R.id.mTitle) as TextView
        mTitle.text = entity.name
        val mSub = mView.findViewById<View>(R.id.mSubTitle) as TextView
        mSub.text = entity.detailedInfo

        // Badge rule, going by Tools.isNumeric: "3" becomes a white 12sp number on the red badge.
        // "0" is styled too but set GONE. Empty or non-numeric text stays a plain subtitle. The
        // length check rejects empty strings before the numeric test runs.
        if (entity.detailedInfo.length>0 && Tools.isNumeric(entity.detailedInfo)){
            if (entity.detailedInfo.toInt()==0)
                mSub.visibility = View.GONE
            mSub.setBackgroundResource(R.drawable.bage_bg_red_24)
            mSub.setTextColor(Color.WHITE)
            mSub.textSize= 12f
            val params = mSub.layoutParams
            // dip converts 16 dp to pixels for this context, giving a square badge of equal width
            // and height.
            params.width= mContext.dip(16)
            params.height=mContext.dip(16)
            mSub.layoutParams = params
        }
        return mView
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mList.size
    }

    fun refresh(list: List<MainBody>){
        this.mList = list
        notifyDataSetChanged()
    }
}
