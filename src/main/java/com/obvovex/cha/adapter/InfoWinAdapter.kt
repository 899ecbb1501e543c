/*
 * Supplies AMap marker info windows that show the marker's title and snippet in a custom layout.
 */
package com.obvovex.cha.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.model.Marker
import com.obvovex.cha.R

class InfoWinAdapter(context: Context) : AMap.InfoWindowAdapter {
    val mContext = context
    /**
     * These hold the values of the most recently shown marker; getInfoWindow overwrites both
     * before building each view.
     */
    var agentName:String? = null
    var agentAddr: String? = null
    /**
     * getInfoWindow returns the complete window, so no contents view is given here.
     */
    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    override fun getInfoWindow(marker: Marker?): View {
        //数据
        initData(marker!!)
        //输送，渲染
        return initView()
    }

    //绘制View
    private fun initView(): View {
        //view加载
        val result = LayoutInflater.from(mContext).inflate(R.layout.item_for_mapshow, null)
        val title = result.findViewById<TextView>(R.id.title)
        val addr = result.findViewById<TextView>(R.id.addr)
        title.text=agentName
        addr.text=agentAddr
        return result
    }

    //标记点数据
    private fun initData(marker: Marker) {
        //在这里补全所有的标记点信息
        agentName=marker.title
        agentAddr=marker.snippet
    }
}
