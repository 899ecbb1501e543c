/*
 * Each row's label comes from Result2.name, and that same name decides which JSON key a choice is
 * written to. refresh swaps the category list but keeps the accumulated filter object, so earlier
 * picks survive a reload.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.obvovex.cha.R
import com.obvovex.cha.model.domain.Result2
import com.zyyoona7.lib.logd

/**
 * Builds one RadioGroup per filter category. Choices from all groups collect into one shared JSON
 * object, starting from the saved filter, and the whole object goes to the listener on each change.
 */
class FilterAdapter(applicationContext: Context, filterData: List<Result2>, save:JSONObject) : BaseAdapter() {
    private val mContext=applicationContext
    private var mList=filterData
    /**
     * put calls change this object in place, so the object passed in as save sees every change
     * too.
     */
    private var filterJson=save
    private var listener: OnCheckedChangeListener?=null

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener){
        this.listener=listener
    }

    override fun getItem(position: Int): Any = mList.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = mList.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val resultItem = getItem(position) as Result2
        val result= LayoutInflater.from(mContext).inflate(R.layout.item_for_filter,null)
        val name=result.findViewById<TextView>(R.id.name)
        name.text=resultItem.name
        val content = result.findViewById<RadioGroup>(R.id.content)
        for (item in resultItem.list) {
            val subResult=LayoutInflater.from(mContext).inflate(R.layout.item_for_filter_sub,null)
            val checky = subResult.findViewById<RadioButton>(R.id.checkbox)
            checky.text=item.name
            // The button's view id is set to the option's value, which lets onCheckedChanged map
            // checkedId back to an option.
            checky.id=item.value
            logd("checked==="+item.checked)
            // The initial checked state comes from the data, so a saved choice appears selected
            // when the row is built.
            checky.isChecked=item.checked
            checky.layoutParams=RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            content.addView(subResult)
            // This is set again on every loop pass with an equivalent listener, so the group keeps
            // the one from the last option; with an empty option list no listener is attached.
            content.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // The category name picks the key. For example, in the category mapped to
                    // shapeId, checking the option with value 7 gives checkedId 7 and puts shapeId
                    // = 7, replacing any earlier shape choice.
                    if (resultItem.name=="按形状"){
                        for (item1 in resultItem.list) {
                            if (checkedId==item1.value){
                                filterJson.put("shapeId",item1.value)
                            }
                        }
                    }else if(resultItem.name=="按生产工艺"){
                        for (item1 in resultItem.list) {
                            if (checkedId==item1.value){
                                filterJson.put("technicsId",item1.value)
                            }
                        }
                    }else if(resultItem.name=="按系列"){
                        for (item1 in resultItem.list) {
                            if (checkedId==item1.value){
                                filterJson.put("seriesId",item1.value)
                            }
                        }
                    }else if(resultItem.name=="按商标"){
                        for (item1 in resultItem.list) {
                            if (checkedId==item1.value){
                                filterJson.put("brandId",item1.value)
                            }
                        }
                    }else if(resultItem.name=="按销售方式"){
                        for (item1 in resultItem.list) {
                            if (checkedId==item1.value){
                                filterJson.put("salesModeId",item1.value)
                            }
                        }
                    }


                    // A name that matches none of the branches leaves the JSON unchanged but still
                    // reaches this call; with no listener set, the check throws
                    // NullPointerException.
                    if (listener==null) throw NullPointerException()
                    listener!!.onChange(filterJson)
                }

            })
        }
        return result
    }

    interface OnCheckedChangeListener{
        fun onChange(jsonObject: JSONObject)
    }

    /**
     * Replaces the categories and redraws every row; filterJson is not reset.
     */
    fun refresh(result2s: MutableList<Result2>) {
        mList=result2s
        notifyDataSetChanged()
    }
}
