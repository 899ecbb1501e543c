/*
 * Loads the lists behind a map view: all cities, all regions, and one page of shops for a region
 * filtered by name. Every method is a GET tagged with mContext. None of them reads mUserData, so
 * each runs whether or not a user is loaded.
 */
package com.obvovex.cha.model

import android.content.Context

import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.model.domain.CityData
import com.obvovex.cha.model.domain.CityRegion
import com.obvovex.cha.model.domain.ShopData
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

class MapShowModel(context: Context) : BaseModel(context) {

    fun getAllCity(callback: ResultCallback<ArrayList<CityData>>) {
        OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppIndexService/GetCityAll")
                .tag(mContext)
                .build()
                .execute(callback)
    }

    fun getRegionCity(resultCallback: ResultCallback<ArrayList<CityRegion>>) {
        // Sends no query parameters, unlike getShopsById.
        OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppIndexService/GetRegionAll")
                .tag(mContext)
                .build()
                .execute(resultCallback)
    }

    fun getShopsById(page: Int, cityid: Int, name: String, callback: ResultCallback<ArrayList<ShopData>>) {
        // cityid is sent as input.regionId and name as input.name. Pages hold 20 shops, and page
        // is passed unchanged as input.pageIndex.
        OkHttpUtils().get().url(Config.BASE_URL + "services/app/mobileAppIndexService/GetMemberInfoAll")
                .tag(mContext)
                .param("input.regionId", cityid)
                .param("input.name", name)
                .param("input.pageSize", 20)
                .param("input.pageIndex", page)
                .build()
                .execute(callback)
    }
}
