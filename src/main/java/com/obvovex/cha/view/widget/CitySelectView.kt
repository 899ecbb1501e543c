/*
 * Shows a three-level place picker built from the region tree that MapShowPresenter returns; only
 * the onCityRegionList callback does real work. The single-argument constructor asks the presenter
 * to load the tree and then inflates the layout, while the other two constructors do neither. The
 * loaded list is filtered to the top level for the first grid, a pick there fills the second grid
 * from that entry's cityList, and a pick there fills the third grid from its regionList. The
 * header TextViews hold the picked names and, when tapped, switch which grids and headers are
 * visible. A third-level pick sends the joined names and the region id to the listener.
 */
package com.obvovex.cha.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvovex.cha.R
import com.obvovex.cha.adapter.CityAdatper
import com.obvovex.cha.adapter.CityAdatper2
import com.obvovex.cha.adapter.CityAdatper3
import com.obvovex.cha.iface.MapShowView
import com.obvovex.cha.model.domain.City
import com.obvovex.cha.model.domain.CityData
import com.obvovex.cha.model.domain.CityRegion
import com.obvovex.cha.model.domain.Region
import com.obvovex.cha.model.domain.ShopData
import com.obvovex.cha.presenter.MapShowPresenter

class CitySelectView : FrameLayout,MapShowView {
    var mTv1:TextView?=null
    var mTv2:TextView?=null
    var mTv3:TextView?=null
    var mCity:RecyclerView?=null
    var mCity2:RecyclerView?=null
    var mCity3:RecyclerView?=null

    /**
     * Indices of the current pick in the first, second and third grids; the final id is read back
     * through all three.
     */
    var mSel = 0
    var mSel1 = 0
    var mSel2 = 0
    /**
     * Lists behind the second and third grids, replaced on each pick one level up.
     */
    var mNextList: List<City>? = null
    var mNextList3: List<Region>? = null
    var mContext: Context? = null

    constructor(context: Context) : super(context) {
        mContext = context
        MapShowPresenter(context, this).loadRegionCity()
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * Inflates without attaching and then adds the root itself, so the lookups inside apply search
     * the inflated layout. Must run before onCityRegionList, which dereferences the grids and
     * headers with !!.
     */
    fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_for_citysel, this, false)
        view.apply {
            mCity = findViewById<View>(R.id.mCity) as RecyclerView
            mCity2 = findViewById<View>(R.id.mCity2) as RecyclerView
            mCity3 = findViewById<View>(R.id.mCity3) as RecyclerView
            mTv1 = findViewById<View>(R.id.mTv1) as TextView
            // Returns to the first level: only the first grid and first header stay visible.
            mTv1!!.setOnClickListener {
                    mCity!!.visibility = View.VISIBLE
                    mCity2!!.visibility = View.GONE
                    mCity3!!.visibility = View.GONE
                    mTv1!!.visibility = View.VISIBLE
                    mTv2!!.visibility = View.GONE
                    mTv3!!.visibility = View.GONE
            }
            mTv2 = findViewById<View>(R.id.mTv2) as TextView
            // Shows the first two grids and headers and hides the third of each; mTv3's click
            // below sets the same visibilities.
            mTv2!!.setOnClickListener{
                    mCity!!.visibility = View.VISIBLE
                    mCity2!!.visibility = View.VISIBLE
                    mCity3!!.visibility = View.GONE
                    mTv1!!.visibility = View.VISIBLE
                    mTv2!!.visibility = View.VISIBLE
                    mTv3!!.visibility = View.GONE
            }
            mTv3 = findViewById<View>(R.id.mTv3) as TextView
            mTv3!!.setOnClickListener{
                    mCity!!.visibility = View.VISIBLE
                    mCity2!!.visibility = View.VISIBLE
                    mCity3!!.visibility = View.GONE
                    mTv1!!.visibility = View.VISIBLE
                    mTv2!!.visibility = View.VISIBLE
                    mTv3!!.visibility = View.GONE
            }

            addView(this)
        }
    }

    /**
     * Replaces any earlier listener, so only one receives picks.
     */
    fun setOnSelected(eventListener: EventListener) {
        this.listener = eventListener
    }

    var listener: EventListener? = null

    interface EventListener {
        fun onSelected(name: String, cityid: Int)
    }

    /**
     * Ignored; this view only reacts to the region tree.
     */
    override fun onCityList(isCache: Boolean, arrayList: ArrayList<CityData>) {}
    override fun onCityRegionList(list: ArrayList<CityRegion>) {
        // Keeps only entries whose parentId is 1 as the top level; positions in the first grid
        // index this filtered list, not the incoming one.
        val mCityList: ArrayList<CityRegion> = ArrayList()
        for (c in list) {
            if (c.parentId == 1) {
                mCityList.add(c)
            }
        }
        // All three grids use four columns laid out vertically.
        mCity!!.layoutManager = GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        mCity2!!.layoutManager = GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        mCity3!!.layoutManager = GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        val adatper = CityAdatper(mCityList)
        adatper.setItemClickListener(object : CityAdatper.ItemClickListener {
            override fun itemClick(position: Int) {
                mNextList = mCityList[position].cityList
                val adatper = CityAdatper2(mNextList!!)
                // Each pick hides the grid it came from and shows the next one.
                mCity!!.visibility = View.GONE
                mCity2!!.adapter = adatper
                mCity2!!.visibility = View.VISIBLE
                mTv1!!.text = mCityList[position].fullName
                mSel = position
                adatper.setItemClickListener(object : CityAdatper2.ItemClickListener {
                    override fun itemClick(position: Int) {
                        // mNextList was set by the first-level click before this adapter existed,
                        // so this check only matters if that field is cleared elsewhere.
                        if (mNextList != null) {
                            mTv2!!.text = mNextList!![position].fullName
                            mTv2!!.visibility = View.VISIBLE
                            mNextList3 = mNextList!![position].regionList
                            val adatper = CityAdatper3(mNextList3!!)
                            mCity2!!.visibility = View.GONE
                            mCity3!!.adapter = adatper
                            mCity3!!.visibility = View.VISIBLE
                            mSel1 = position
                            adatper.setItemClickListener(object : CityAdatper3.ItemClickListener {
                                override fun itemClick(position: Int) {
                                    mTv3!!.text = mNextList3!![position].fullName
                                    mTv3!!.visibility = View.VISIBLE
                                    mSel2 = position
                                    // The name joins the header texts with no separator, so picks
                                    // shown as "A", "B" and "C" give "ABC".
                                    val name = mTv1!!.text.toString()+mTv2!!.text.toString()+mNextList3!![position].fullName
                                    // The id is read through the saved indices, so each level's
                                    // click must set its index first. Picks at 2, 0 and 5 read
                                    // mCityList[2].cityList[0].regionList[5].id.
                                    val id = mCityList[mSel].cityList[mSel1].regionList[mSel2].id
                                    // Throws if setOnSelected was never called before the final
                                    // pick.
                                    listener!!.onSelected(name,id)
                                }

                            })
                        }
                    }

                })
            }

        })
        mCity!!.adapter = adatper
    }

    /**
     * Errors and shop results are ignored here.
     */
    override fun onError(msg: String) {}
    override fun onShopSucc(b: Boolean, arrayList: ArrayList<ShopData>) {}
}
