/*
 * Three success callbacks cover city, region and shop data. The city and shop lists carry a cache
 * flag and the region list does not, and every failure shares the single onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.CityData
import com.obvovex.cha.model.domain.CityRegion
import com.obvovex.cha.model.domain.ShopData

interface MapShowView : BaseView {

    fun onCityList(isCache: Boolean, list: ArrayList<CityData>)

    fun onCityRegionList(list: ArrayList<CityRegion>)

    fun onShopSucc(isCache: Boolean, list: ArrayList<ShopData>)
}
