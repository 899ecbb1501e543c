/*
 * Collects an online-application form (personal fields, a chosen city, an optional specialty-store
 * address, and two growable lists of repeated rows for online shops and planned items) and hands
 * it all to ApplyOnLinePresenter. onCreate inflates the layout, initView wires the listeners and
 * adds the first row of each list, and setUp creates the presenter; the submit handler
 * dereferences mPresenter, so setUp must run before any click. Each added row appends its
 * EditTexts to parallel lists plus a default type of 1, so index i in every list belongs to row i.
 * The presenter answers through onError or onApplySucc, which close the progress dialog opened on
 * submit.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import com.obvovex.cha.R
import com.obvovex.cha.iface.ApplyOnLineView
import com.obvovex.cha.presenter.ApplyOnLinePresenter
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.CitySelectView
import com.obvovex.cha.view.widget.MDCoustomDialog
import com.obvovex.cha.view.widget.MDProgressDialog
import com.zyyoona7.lib.getScreenHeight
import com.zyyoona7.lib.getScreenWidth
import com.zyyoona7.lib.logd

class ApplyOnLineActivity:BaseActivity(),ApplyOnLineView {
    /**
     * Stays 0 until the city dialog stores a real id; the submit handler refuses to post while it
     * is 0.
     */
    private var mCtiyId:Int  =0
    private var mPresenter:ApplyOnLinePresenter?=null
    /**
     * These seven lists are parallel, with one entry per shop row, each appended by
     * initOnLineShopInfo in the same order.
     */
    private val names:ArrayList<EditText> = arrayListOf()
    private val links:ArrayList<EditText> = arrayListOf()
    private val types :ArrayList<EditText> = arrayListOf()
    private val ages :ArrayList<EditText> = arrayListOf()
    private val sells :ArrayList<EditText> = arrayListOf()
    private val goodss :ArrayList<EditText> = arrayListOf()
    private val descs :ArrayList<EditText> = arrayListOf()
    /**
     * Holds the 1-based spinner choice for each shop row, starting at 1 until the user picks
     * something else.
     */
    private var onLineType:ArrayList<Int> = arrayListOf()
    /**
     * Number of shop rows so far. It starts at 1 because initView adds the first row itself, and
     * it is pre-incremented before each new row.
     */
    private var mIndexForOnLine :Int = 1
    /**
     * Plant rows follow the same pattern: parallel lists filled by initOnLineShopPlant, a per-row
     * type defaulting to 1, and a row counter starting at 1.
     */
    private var plantType :ArrayList<EditText>  = arrayListOf()
    private var plantCash:ArrayList<EditText> = arrayListOf()
    private var onLintPlantType:ArrayList<Int> = arrayListOf()
    private var mIndexForOnLinePlant:Int=1
    private  var mName:String = ""
    private var mSex:Boolean=true
    private var mAge:String = ""
    private var mCardId:String=""
    private var mPhone:String =""
    private var mTel:String=""
    private var mQQ:String=""
    private var mEmail:String=""
    private var mAddr:String=""
    /**
     * Starts true and mirrors the store switch; while true, a store address is required before
     * submitting.
     */
    private var mHashSpecialtyStore:Boolean=true //mSwitchOnLineStore
    private var mSpecialtyStoreAddr:String=""//mEditOnlinStoreAddr
    private var mDesc:String=""
    private var mRemark:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_online)
        initView()
        setUp()
    }

    override fun initView() {
        progressDialog = MDProgressDialog(this)
        // The !! calls need a theme that supplies an action bar, or they throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        findViewById<LinearLayout>(R.id.mOnLineInfo).addView(initOnLineShopInfo(mIndexForOnLine))
        findViewById<RelativeLayout>(R.id.mContentCity).setOnClickListener {
            val v = findViewById<TextView>(R.id.mTvCity)
            showSelecteCity(v)
        }
        findViewById<TextView>(R.id.mApplyOnLineBtn).setOnClickListener {
            // Pre-increment keeps the counter equal to the row count. The first click makes it 2,
            // so the new row's spinner tag is 1.
            findViewById<LinearLayout>(R.id.mOnLineInfo).addView(initOnLineShopInfo(++mIndexForOnLine))
        }
        //mOnLineNew
        findViewById<LinearLayout>(R.id.mOnLineNew).addView(initOnLineShopPlant(mIndexForOnLinePlant))
        findViewById<TextView>(R.id.mBtnAddNoLine2).setOnClickListener {
            findViewById<LinearLayout>(R.id.mOnLineNew).addView(initOnLineShopPlant(++mIndexForOnLinePlant))
        }
        //mSpinnerOnLineSex
        findViewById<Spinner>(R.id.mSpinnerOnLineSex).apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    run {
                        // Position 0 maps to true and any other position to false.
                        mSex = if(0 == position) true else false
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }
        //mSwitchOnLineStore
        findViewById<Switch>(R.id.mSwitchOnLineStore).setOnCheckedChangeListener { buttonView, isChecked ->
            mHashSpecialtyStore = isChecked
            // Shows the store-address block only while the switch is on.
            if(isChecked){
                findViewById<LinearLayout>(R.id.mLLSpecialtyStore).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.mLLSpecialtyStore).visibility = View.GONE
            }
        }

        //参数不齐 提示信息
        findViewById<Button>(R.id.mBtnApplyOnline).setOnClickListener {
            // Logs each shop row's type. This reads every index up to the counter, which is safe
            // because each row added exactly one onLineType entry.
            for (index in 0.. (mIndexForOnLine-1)){
                logd(onLineType[index].toString())
            }
            mName = findViewById<EditText>(R.id.mEditOnlinName).text.toString()
            mAge = findViewById<EditText>(R.id.mEditOnlinAge).text.toString()
            mCardId = findViewById<EditText>(R.id.mEditOnlinCardID).text.toString()
             mPhone  = findViewById<EditText>(R.id.mEditOnlinPhone).text.toString()
            mQQ = findViewById<EditText>(R.id.mEditOnlinQQ).text.toString()
            mEmail = findViewById<EditText>(R.id.mEditOnlinEmail).text.toString()
            mAddr = findViewById<EditText>(R.id.mEditOnlinAddr).text.toString()
            mSpecialtyStoreAddr = findViewById<EditText>(R.id.mEditOnlinStoreAddr).text.toString()
            mDesc = findViewById<EditText>(R.id.mEditOnlinDesc).text.toString()
            mRemark = findViewById<EditText>(R.id.mEditOnlinRemark).text.toString()
            mTel = findViewById<EditText>(R.id.mEditOnlinTel).text.toString()
          //检查参数是否合法
            when{
                0== mCtiyId ->{
                    Tools.msgBox(this,"请选择区域")
                }else->{
                if(mHashSpecialtyStore){
                    if(0 == mSpecialtyStoreAddr.length){
                        Tools.msgBox(this,"请填写专卖店地址")
                    }else{
                        // The dialog stays up until the presenter calls onError or onApplySucc.
                        progressDialog!!.show()
                        // The EditText lists are passed themselves, not their text, so the
                        // presenter reads whatever the rows contain at that moment.
                        mPresenter!!.postApplyInfo(mName,mSex,mAge,mCardId,mPhone,mTel,mQQ,mEmail,mCtiyId,mAddr,mHashSpecialtyStore,mSpecialtyStoreAddr,mDesc,names,links,types,onLineType,ages,sells,goodss,descs,plantType,onLintPlantType,plantCash,mRemark)
                    }
                }else {
                    progressDialog!!.show()
                    mPresenter!!.postApplyInfo(mName,mSex,mAge,mCardId,mPhone,mTel,mQQ,mEmail,mCtiyId,mAddr,mHashSpecialtyStore,mSpecialtyStoreAddr,mDesc,names,links,types,onLineType,ages,sells,goodss,descs,plantType,onLintPlantType,plantCash,mRemark)
                }
            }
            }
        }
    }

    /**
     * Opens a full-width, half-screen-height dialog holding a CitySelectView. A selection closes
     * it, shows the name in tv and stores the id that enables submission.
     */
    private fun showSelecteCity(tv:TextView) {
        val dialog = MDCoustomDialog(this)
        val view = CitySelectView(baseContext)
        view.setOnSelected(object : CitySelectView.EventListener{
            override fun onSelected(name: String, cityid: Int) {
                dialog.dismiss()
                tv.text = name
                mCtiyId=cityid
            }
        })
        dialog.setCustomView(view)
        dialog.setDialog_width(getScreenWidth(this))
        dialog.setDialog_height(getScreenHeight(this)/2)
        dialog.create()
        dialog.show()

    }

    /**
     * Inflates one plant row, registers its two EditTexts and a default type of 1 at the next
     * index, and returns the view for the caller to add. count is the 1-based row number.
     */
    private fun initOnLineShopPlant(count: Int): View {
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.item_for_apply_online_2,null)
        var pt:EditText = view.findViewById(R.id.mEditApplyOnLinPlantType)
        plantType.add(pt)
        var pc:EditText= view.findViewById(R.id.mEditApplyOnLinPlantCash)
        plantCash.add(pc)
        onLintPlantType.add(1)
        var spinner:Spinner = view.findViewById(R.id.mSpinnerApplyOnLinPlantType)
        // The tag holds the zero-based row index. For example, count 3 gives tag 2, so choosing
        // position 1 stores 2 at onLintPlantType[2].
        spinner.tag = count-1
        spinner.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stores the 1-based spinner choice at this row's index, taken from the tag.
                onLintPlantType[spinner!!.tag as Int] = position+1
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        return view
    }

    /**
     * Inflates one shop row, appends its seven EditTexts to the parallel lists and a default type
     * of 1, and returns the view. The caller passes the 1-based row number after updating the
     * counter.
     */
    private fun initOnLineShopInfo(count: Int): View {
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.item_for_apply_online_info,null)
        var name:EditText = view.findViewById(R.id.onlineShopName)
        names.add(name)
        var link:EditText = view.findViewById(R.id.onlineShopLink)
        links.add(link)
        var type:EditText = view.findViewById(R.id.onlineShopNameType)
        types.add(type)
        var age:EditText = view.findViewById(R.id.onlineShopAge)
        ages.add(age)
        var sell:EditText = view.findViewById(R.id.onlineShopSell)
        sells.add(sell)
        var goods:EditText = view.findViewById(R.id.onlineShopGoods)
        goodss.add(goods)
        var content:EditText = view.findViewById(R.id.onlineShopContent)
        descs.add(content)
        onLineType.add(1)
        var spinner:Spinner = view.findViewById(R.id.mSpinnerOnLineType)
        spinner.tag = count-1
        spinner.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stores the 1-based spinner choice at this row's index, taken from the tag.
                onLineType[spinner!!.tag as Int] = position+1
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        return view
    }

    /**
     * Must run before the submit button is used, since the click handler dereferences the
     * presenter with !!.
     */
    override fun setUp() {
        mPresenter = ApplyOnLinePresenter(applicationContext,this)
    }

    override fun loadData() {
        TODO("not implemented")
    }

    override fun refreshView() {
        TODO("not implemented")
    }

    /**
     * Closes the submit progress dialog and shows the presenter's message. The form keeps its
     * contents, so the user can correct and resend.
     */
    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this,msg)
    }

    /**
     * Same handling as onError: it dismisses the progress dialog and shows the message, with no
     * reset or navigation.
     */
    override fun onApplySucc(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this,msg)
    }

}
