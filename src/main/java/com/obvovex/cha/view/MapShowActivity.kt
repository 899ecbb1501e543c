/*
 * Shows the shops of a chosen city both as a paged XRecyclerView list and as a marker on an AMap
 * 2D map. onCreate runs initView, forwards onCreate to the MapView, runs setUp for the list and
 * map adapters, then loadData asks the presenter for the city tree. onCityList keeps the top-level
 * entries and reruns initView to fill two linked spinners. Choosing a child entry sets the city id
 * and loads shop page 1. The spinner, search, refresh and load-more paths all share mPage,
 * mCurrentCityId and mSearchKey, and onShopSucc merges each result into mShops before marking a
 * shop.
 */
package com.obvovex.cha.view

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.R
import com.obvovex.cha.adapter.InfoWinAdapter
import com.obvovex.cha.adapter.ShopInfoAdapter
import com.obvovex.cha.iface.MapShowView
import com.obvovex.cha.iface.OnItemClickListener
import com.obvovex.cha.model.domain.CityData
import com.obvovex.cha.model.domain.CityRegion
import com.obvovex.cha.model.domain.ShopData
import com.obvovex.cha.presenter.MapShowPresenter
import com.obvovex.cha.util.Tools

class MapShowActivity : BaseActivity(),MapShowView {
    /**
     * Empty until onCityList arrives, so the first initView skips filling the spinners.
     */
    private var mList:ArrayList<CityData> = ArrayList()
    private var mPresenter:MapShowPresenter?=null
    private var mCityIndex:Int=0
    /**
     * Index into mList[mCityIndex].cityList; together with mCityIndex it picks the entry whose id
     * becomes mCurrentCityId.
     */
    private var mProvinceIndex:Int=0
    /**
     * One-based page number, reset to 1 by refresh, search and a new spinner choice, and raised by
     * one on load more.
     */
    private var mPage=1
    private var mAdapter:ShopInfoAdapter?=null
    /**
     * Rows shown by the adapter; addMark looks shops up here by list position.
     */
    private var mShops:ArrayList<ShopData> = ArrayList()
    /**
     * Stays 0 until a child entry is selected, so any request made earlier sends city id 0.
     */
    private var mCurrentCityId:Int=0
    /**
     * When this is non-empty, onShopSucc replaces the list instead of appending pages.
     */
    private var mSearchKey=""
    override fun loadData() {
        // The dialog stays up until onCityList or onError dismisses it.
        progressDialog!!.show()
        // 稍作延迟后加载城市数据
        findViewById<MapView>(R.id.mMapView).postDelayed({
            mPresenter!!.loadData()
        },50)
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        // refreshView calls initView again, so each city list delivery builds a new presenter and
        // rebinds both spinners and the search box.
        mPresenter= MapShowPresenter(applicationContext,this)
        var cities= ArrayList<String>()
        var provinces=ArrayList<String>()
        if (mList.isNotEmpty()) {
            for (city in mList){
                // Positions in this spinner are used directly as indexes into mList, which
                // onCityList keeps to the parentId 1 entries.
                if (city.parentId==1){
                    cities.add(city.fullName)
                }
            }
            // The second spinner starts with the children of mList[0], matching the first
            // spinner's default position 0.
            for (pro in mList[0].cityList){
                provinces.add(pro.fullName)
            }
            findViewById<Spinner>(R.id.mCitySpinner).adapter =
                ArrayAdapter<String>(
                    applicationContext, android.R.layout.simple_spinner_dropdown_item,
                    cities
                )
            findViewById<Spinner>(R.id.mProvinceSpinner).adapter =
                ArrayAdapter<String>(
                    applicationContext, android.R.layout.simple_spinner_dropdown_item,
                    provinces
                )
        }
        findViewById<Spinner>(R.id.mCitySpinner).onItemSelectedListener=object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // For example, choosing position 2 refills the list with mList[2].cityList names
                // and sets a fresh adapter, after which the second spinner reports its own
                // selection and loads that city's shops.
                provinces.clear()
                for (pro in mList[position].cityList){
                    provinces.add(pro.fullName)
                }
                mCityIndex=position
                findViewById<Spinner>(R.id.mProvinceSpinner).adapter =
                    ArrayAdapter<String>(
                        applicationContext,
                        android.R.layout.simple_spinner_dropdown_item,
                        provinces
                    )
            }

        }
        findViewById<Spinner>(R.id.mProvinceSpinner).onItemSelectedListener=object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                mProvinceIndex=position
                // The selected child's id becomes the city for all later paging, refresh and
                // search requests. Its shops load from page 1.
                mCurrentCityId=mList[mCityIndex].cityList[mProvinceIndex].id
                mPage=1
                mPresenter!!.loadShop(mPage,mCurrentCityId,mSearchKey)
            }

        }
        findViewById<EditText>(R.id.mEditSearchKey).imeOptions=EditorInfo.IME_ACTION_SEARCH
        findViewById<EditText>(R.id.mEditSearchKey).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled; returning false keeps the editor's default
                // handling. Searching with empty text clears the key, which brings back normal
                // paging.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    mSearchKey=findViewById<EditText>(R.id.mEditSearchKey).text.toString()
                    mPage=1
                    mPresenter!!.loadShop(mPage,mCurrentCityId,mSearchKey)
                }
                return false
            }

        })
    }

    override fun setUp() {
        mAdapter= ShopInfoAdapter(applicationContext,mShops)
        findViewById<XRecyclerView>(R.id.mShopRecyclerView).layoutManager=LinearLayoutManager(applicationContext)
        findViewById<XRecyclerView>(R.id.mShopRecyclerView).adapter=mAdapter
        findViewById<XRecyclerView>(R.id.mShopRecyclerView).setLoadingListener(object :
            XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // The new page is appended in onShopSucc when no search key is set.
                mPage+=1
                mPresenter!!.loadShop(mPage,mCurrentCityId,mSearchKey)
            }

            override fun onRefresh() {
                mPage=1
                mPresenter!!.loadShop(mPage,mCurrentCityId,mSearchKey)
            }


        })
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // Clicking a row replaces the map marker with that shop's location.
                addMark(position)
            }

        })
        val adapter=InfoWinAdapter(this)
        findViewById<MapView>(R.id.mMapView).map.setInfoWindowAdapter(adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mapshow)
        initView()
        // The MapView needs onCreate before setUp uses its map; onResume, onSaveInstanceState and
        // onDestroy are forwarded below for the same lifecycle.
        findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)
        setUp()
        loadData()
    }

    override fun refreshView() {
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mMapView).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mMapView).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mMapView).onSaveInstanceState(outState)
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this,msg)
    }

    override fun onCityList(isCache: Boolean, list:ArrayList<CityData>) {
        // Keeping only parentId 1 entries lets positions in the first spinner index mList
        // directly.
        this.mList= ArrayList(list.filter { it.parentId==1 })
        refreshView()
        progressDialog!!.dismiss()
    }

    override fun onShopSucc(b: Boolean, list: ArrayList<ShopData>) {
        // With a search key, each result replaces the list, so loading more during a search shows
        // only the latest page.
        if (mSearchKey.length>0){
            mShops=list
        }else{
            // Without a key: page 1 returns 10 shops, giving 10 rows; page 2 returns 10 more,
            // giving 20; page 3 returns none, so the 20 rows stay and a toast appears.
            if (list.isEmpty()){
                if (mPage==1){
                    mShops =list
                }else{
                    Tools.showToast(this,"没有更多数据.")
                }
            }else{
                if (mShops.isNotEmpty() && mPage!=1){
                    mShops.addAll(list)
                }else{
                    mShops =list
                }
            }
        }
        mAdapter!!.refresh(mShops)
        findViewById<XRecyclerView>(R.id.mShopRecyclerView).refreshComplete()
        // 地图显示
        if (mShops.isNotEmpty()){
           // The first shop is marked each time results arrive, including after a later page is
           // appended.
           addMark(0)
        }else{
            Tools.msgBox(this,"暂无门店")
            // Clearing removes the marker left from the previous result.
            findViewById<MapView>(R.id.mMapView).map.clear()
        }
    }

    private fun addMark(position: Int) {
        // Clearing first keeps at most one marker on the map; a shop without a location leaves the
        // map empty.
        findViewById<MapView>(R.id.mMapView).map.clear()
        var location=mShops[position].location
        if (!location.isNullOrEmpty()){
            // The location is read as "longitude,latitude": "116.4,39.9" gives LatLng(39.9,
            // 116.4).
            var lagLng=location.split(",")
            var title=mShops[position].memberName
            var snippet= mShops[position].address
            var lat=lagLng[1].toDouble()
            var lng=lagLng[0].toDouble()
            val latlng=LatLng(lat,lng)
            addMarker(latlng,title,snippet)
            // changeLatLng recentres the map without changing the zoom level.
            findViewById<MapView>(R.id.mMapView).map.moveCamera(CameraUpdateFactory.changeLatLng(latlng))
        }
    }

    private fun addMarker(latLng: LatLng,title:String,snippet:String) {
        // The marker bitmap is decoded from resources on every call; title and snippet feed the
        // info window built by InfoWinAdapter.
        val options = MarkerOptions()
            .position(latLng)
            .title(title)
            .snippet(snippet)
            .icon(
                BitmapDescriptorFactory
                    .fromBitmap(
                        BitmapFactory
                            .decodeResource(resources, R.mipmap.map_marker)
                    )
            )
        findViewById<MapView>(R.id.mMapView).map.addMarker(options)
    }

    override fun onCityRegionList(arrayList: ArrayList<CityRegion>) {

    }
}
