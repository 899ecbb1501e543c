/*
 * Collects an application form made of text fields, two spinner choices, two city picks and three
 * groups of gallery images, then passes all of it in one call to the presenter's postInfo. Each
 * image group is picked through MultiImageSelector under its own request code, comes back in
 * onActivityResult, replaces its list and is shown as a thumbnail row whose delete buttons keep
 * that list in sync. Submitting needs all three image lists to be non-empty and shows a progress
 * dialog. The presenter's onError and onSucc callbacks then close that dialog.
 */
package com.obvovex.cha.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.obvovex.cha.R
import com.obvovex.cha.iface.ApplySpecialtyStoreView
import com.obvovex.cha.presenter.ApplySpecialtyStorePresenter
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.CitySelectView
import com.obvovex.cha.view.widget.MDCoustomDialog
import com.obvovex.cha.view.widget.MDProgressDialog
import com.zyyoona7.lib.getScreenHeight
import com.zyyoona7.lib.getScreenWidth
import kotlinx.android.synthetic.main.activity_apply_specialty_store.*
import me.nereo.multi_image_selector.MultiImageSelector
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import org.jetbrains.anko.dip

class ApplySpecialtyStoreActivity: BaseActivity(),ApplySpecialtyStoreView {

    private var mPresenter: ApplySpecialtyStorePresenter? = null
    /**
     * City id from the first city picker, set by showSelecteCity with type 1; it stays 0 and is
     * sent as "0" if no city was picked.
     */
    private var mCtiyId = 0
    /**
     * City id from the second city picker (type 2), sent as city_id_lx.
     */
    private var mCtiyId2 = 0

    /**
     * Paths of the picked images, one list per group, in the same order as the children of the
     * matching thumbnail row.
     */
    private var imgSelect1 = ArrayList<String>()
    private var imgSelect2 = ArrayList<String>()
    private var imgSelect3 = ArrayList<String>()

    /**
     * Request codes that tell onActivityResult which of the three image groups a picker result
     * belongs to.
     */
    private val REQUEST_IMAGE_FOR_ID = 10001
    private val REQUEST_IMAGE_FOR_SHOP = 10002
    private val REQUEST_IMAGE_FOR_SHOP_IN = 10003

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_specialty_store)
        // The dialog is created before initView so the submit handler and the presenter callbacks
        // can show and dismiss it.
        progressDialog = MDProgressDialog(this)
        initView()
        // Creates the presenter that the submit button later dereferences with !!.
        setUp()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)


        val sexs = arrayListOf("男","女")
        // Captured by the listener below and read at submit time; it stays empty until the spinner
        // reports a selection.
        var sex = ""
        mSexSpinner.adapter= ArrayAdapter<String>(this,R.layout.simple_spinner_dropdown_item,sexs)
        mSexSpinner.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                sex = sexs[position]
            }
        }

        val stores = arrayListOf("临街店面","茶叶市场","其他")
        // Holds the 1-based position as text, so choosing the third entry sends storeType "3".
        var store = ""
        mStoreSpinner.adapter= ArrayAdapter<String>(this,R.layout.simple_spinner_dropdown_item,stores)
        mStoreSpinner.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                store = (position + 1).toString()
            }
        }

        // Both city rows share one dialog builder, and the type argument picks which id field gets
        // the result.
        mCitySelect.setOnClickListener {
            showSelecteCity(mTvCity,1)
        }
        mCitySelect2.setOnClickListener {
            showSelecteCity(mTvCity2,2)
        }

        // Limits are 2 images for this group, 3 for the shop group and 6 for the interior group;
        // origin passes the current list so those images start out selected.
        mBtnAdd1.setOnClickListener {
            //开启相册
            MultiImageSelector.create(this@ApplySpecialtyStoreActivity)
                .count(2)
                .origin(imgSelect1)
                .start(this@ApplySpecialtyStoreActivity,REQUEST_IMAGE_FOR_ID)
        }
        mBtnShop.setOnClickListener {
            //开启相册
            MultiImageSelector.create(this@ApplySpecialtyStoreActivity)
                .count(3)
                .origin(imgSelect2)
                .start(this@ApplySpecialtyStoreActivity,REQUEST_IMAGE_FOR_SHOP)
        }
        mBtnShopIn.setOnClickListener {
            //开启相册
            MultiImageSelector.create(this@ApplySpecialtyStoreActivity)
                .count(6)
                .origin(imgSelect3)
                .start(this@ApplySpecialtyStoreActivity,REQUEST_IMAGE_FOR_SHOP_IN)
        }

        mBtnApply.setOnClickListener {
            val name = mEditName.text.toString()
            val gender = sex
            val age = mEditAge.text.toString()
            val identity = mEditID.text.toString()
            val year = mEditYear.text.toString()
            val tea_data = mEditDes1.text.toString()
            val area = mEditMianji.text.toString()
            val storeType = store
            val city_id = mCtiyId.toString()
            val city_addr = mEditCityAddr.text.toString()
            val store_data = mEditDes2.text.toString()
            val phone = mEditPhone.text.toString()
            val tel = mEditTel.text.toString()
            val qq = mEditQQ.text.toString()
            val email = mEditEmail.text.toString()
            val city_id_lx = mCtiyId2.toString()
            val address_lx = mEditAddr.text.toString()
            val remark = mEditRemark.text.toString()
            val phone_lx = mEditLX.text.toString()

            // Only the image groups are checked here, and the text fields go to the presenter as
            // typed.
            if(imgSelect1.isEmpty() || imgSelect2.isEmpty() || imgSelect3.isEmpty()){
                Tools.msgBox(this@ApplySpecialtyStoreActivity, "请按需求上传图片")
            }else{
                progressDialog!!.show()
                mPresenter!!.postInfo(name,gender,age,identity,year,tea_data,phone_lx,area, storeType,
                    city_id,city_addr,store_data,phone,tel,qq,email,city_id_lx,address_lx,remark,
                    imgSelect1,imgSelect2,imgSelect3)
            }
        }
    }

    /**
     * Shows a CitySelectView in a dialog that is screen-wide and half the screen high; a selection
     * closes the dialog, writes the name into tv and stores the id in the field chosen by type.
     */
    private fun showSelecteCity(tv:TextView,type:Int){
        val dialog = MDCoustomDialog(this)
        val view = CitySelectView(baseContext)
        view.setOnSelected(object : CitySelectView.EventListener{
            override fun onSelected(name: String, cityid: Int) {
                dialog.dismiss()
                tv.text = name
                if (type == 1){
                    mCtiyId = cityid
                }else if (type == 2){
                    mCtiyId2 = cityid
                }
            }
        })
        dialog.setCustomView(view)
        dialog.setDialog_width(getScreenWidth(this))
        dialog.setDialog_height(getScreenHeight(this) / 2)
        dialog.create()
        dialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item!!.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun setUp() {
        mPresenter = ApplySpecialtyStorePresenter(baseContext,this)
    }

    override fun loadData() {
        TODO("not implemented")
    }

    override fun refreshView() {
    }

    /**
     * Rebuilds one thumbnail row from imgs: it clears the row, inflates one 72dp item with 8dp
     * side margins per path, loads the image with Glide and wires a delete button; an empty list
     * returns without touching the row.
     */
    private fun initPicSel(imgs : ArrayList<String>, content : LinearLayout){
        if (imgs.size > 0) {
            content.removeAllViews()
            val imgParam =
                FrameLayout.LayoutParams(dip(72), dip(72))
            imgParam.setMargins(dip(8), 0, dip(8), 0)
            for(i in 0 until imgs.size){
                val itemView =
                    LayoutInflater.from(baseContext).inflate(R.layout.item_for_apply_pic, null)
                val iv = itemView.findViewById<View>(R.id.pic) as ImageView
                Glide.with(baseContext)
                    .load(imgs[i])
                    .into(iv)
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                iv.layoutParams = imgParam
                content.addView(itemView,i)

                val btndel = itemView.findViewById<ImageView>(R.id.btndel)

                btndel.setOnClickListener {
                    if(content.childCount > 0){
                        // current position of this item, earlier deletions shift it
                        val index = content.indexOfChild(itemView)
                        if (index >= 0) {
                            content.removeViewAt(index)
                            // The container id picks the list, and removing at the same index
                            // keeps list and row aligned: with three images, deleting the first
                            // shifts the old second to index 0 in both.
                            when(content.id){
                                R.id.mContentID -> imgSelect1.removeAt(index)
                                R.id.mContentShop -> imgSelect2.removeAt(index)
                                R.id.mContentShopIn -> imgSelect3.removeAt(index)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each picker result replaces its list with the returned one and redraws that row, so earlier
     * deletions are replaced by the new selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_FOR_ID) {
            val list  = data!!.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)
            imgSelect1 = list
            val content = findViewById<LinearLayout>(R.id.mContentID)
            initPicSel(list,content)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_FOR_SHOP) {
            val list  = data!!.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)
            imgSelect2 = list
            val content = findViewById<LinearLayout>(R.id.mContentShop)
            initPicSel(list,content)
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_FOR_SHOP_IN) {
            val list  = data!!.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)
            imgSelect3 = list
            val content = findViewById<LinearLayout>(R.id.mContentShopIn)
            initPicSel(list,content)
        }
    }

    /**
     * Ends the submit started by the apply button: the progress dialog is dismissed and the
     * message is shown.
     */
    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this,msg)
    }

    /**
     * After a successful submit the message is shown in a dialog whose button only closes it, and
     * the activity stays open.
     */
    override fun onSucc(str: String) {
        progressDialog!!.dismiss()
        val dia = AlertDialog.Builder(this)
            .setMessage(str)
            .setPositiveButton("确定"){dialog,which ->
                dialog.dismiss()
            }

        dia.create().show()

    }


}
