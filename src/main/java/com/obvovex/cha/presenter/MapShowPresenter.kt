/*
 * Loads the city list, the cities grouped by region, and paged shop lists through MapShowModel,
 * and reports each one to the MapShowView. Every error callback handles an exception containing
 * 登录过期 (login expired) by opening the login route and removing the cached "user" entry. Any other
 * failure passes its localized message to the view.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.iface.MapShowView
import com.obvovex.cha.model.MapShowModel
import com.obvovex.cha.model.domain.CityData
import com.obvovex.cha.model.domain.CityRegion
import com.obvovex.cha.model.domain.ShopData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.ResultCallback

import java.util.ArrayList

import okhttp3.Call

class MapShowPresenter(context: Context,view:MapShowView) {
    private var mModel=MapShowModel(context)
    private var mView=view
    private val mContext=context

    /**
     * City lists arrive with a flag: true for cached data and false for the network reply. This
     * lets the view tell which one it received.
     */
    fun loadData() {
        mModel.getAllCity(object :ResultCallback<ArrayList<CityData>>(){
            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                mView.onCityList(true,response as ArrayList<CityData>)

            }
            override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                mView.onCityList(false,response as ArrayList<CityData>)
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext,"http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }

            }

        })


    }

    /**
     * Region lists are delivered from both the cache and the network with no flag, so the view
     * cannot tell them apart.
     */
    fun loadRegionCity() {
        mModel.getRegionCity(object :ResultCallback<ArrayList<CityRegion>>(){
            override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                mView.onCityRegionList(response as ArrayList<CityRegion>)
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                mView.onCityRegionList(response as ArrayList<CityRegion>)
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext,"http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }
            }

        })
    }

    /**
     * Shops are requested by page, city id and name. There is no onCache override, so this
     * presenter forwards no cached shops, and every delivered list is flagged false.
     */
    fun loadShop(page: Int, cityid: Int, name: String) {
        mModel.getShopsById(page, cityid, name, object :ResultCallback<ArrayList<ShopData>>(){
            override fun onSucc(response: Any, extra:String?, extraMsg:String?,id: Int) {
                mView.onShopSucc(false,response as ArrayList<ShopData>)
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                if(e.toString().contains("登录过期")){
                    Routers.open(mContext,"http://login")
                    ACache.get(mContext).remove("user")
                }else{
                    mView.onError(e.localizedMessage)
                }
            }
        })
    }
}
