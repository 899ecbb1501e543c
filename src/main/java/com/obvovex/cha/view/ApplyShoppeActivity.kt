/*
 * Collects a shop application from one form and hands it to ApplyShoppePresenter. initView fills
 * two spinners, wires the image pickers and checkboxes, and adds the submit handler. setUp then
 * creates the presenter that handler uses. Picked image paths come back through onActivityResult
 * and are stored in imgSelect1 or imgSelect2, and initPicSel shows them as deletable thumbnails
 * that stay aligned with those lists. The chosen city ids, the checkbox texts in mPeizhi and
 * mPeizhi2, and the image lists are shared state read only when the apply button is pressed.
 */
package com.obvovex.cha.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.bumptech.glide.Glide
import com.obvovex.cha.R
import com.obvovex.cha.iface.ApplyShoppeView
import com.obvovex.cha.presenter.ApplyShoppePresenter
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.CitySelectView
import com.obvovex.cha.view.widget.MDCoustomDialog
import com.obvovex.cha.view.widget.MDProgressDialog
import com.zyyoona7.lib.getScreenHeight
import com.zyyoona7.lib.getScreenWidth
import org.jetbrains.anko.dip

import me.nereo.multi_image_selector.MultiImageSelector
import me.nereo.multi_image_selector.MultiImageSelectorActivity

/**
 * 申请店铺
 */
class ApplyShoppeActivity: BaseActivity(),ApplyShoppeView {
    private var mPresenter: ApplyShoppePresenter? = null
    /**
     * City id from the second city picker (type 2); it stays 0 if that picker is never used.
     */
    private var mCityId2: Int = 0
    /**
     * City id from the first city picker; it is likewise 0 until a city is chosen.
     */
    private var mCtiyId: Int = 0
    /**
     * Image paths from the REQUEST_IMAGE_FOR_ID picker, kept in the same order as the thumbnails
     * in mContentShoppeID.
     */
    private var imgSelect1 = ArrayList<String>()
    /**
     * Image paths from the REQUEST_IMAGE_FOR_SHOPPE picker, kept in the same order as the
     * thumbnails in mContentHJ.
     */
    private var imgSelect2 = ArrayList<String>()
    private val REQUEST_IMAGE_FOR_ID = 20001
    private val REQUEST_IMAGE_FOR_SHOPPE = 20002
    /**
     * Texts of checkboxes 1 and 2 that are currently checked; checkboxes 3 to 5 feed mPeizhi2 in
     * the same way.
     */
    private var mPeizhi= ArrayList<String>()
    private var mPeizhi2= ArrayList<String>()
    /**
     * initView must run before setUp only for layout reasons; the apply handler reads mPresenter
     * lazily, so it is set by the time any click arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_shoppe)
        progressDialog = MDProgressDialog(this)
        initView()
        setUp()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)

        var sexes = arrayListOf("男", "女")
        // The default matches sexes[0], the item the spinner shows first.
        var sex = "男"
        // sex and yw are local vars captured by the listener lambdas, so the submit handler reads
        // whatever value the last selection wrote.
        var spinner = findViewById<Spinner>(R.id.mSexShoppeSpinner)
        spinner.adapter = ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, sexes)
        findViewById<Spinner>(R.id.mSexShoppeSpinner).onItemSelectedListener =object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                sex = sexes[position]
            }
        }

        var industries = arrayListOf("餐饮行业", "酒店住宿","零售批发","娱乐行业","茶行业","其他行业")
        // Industry code is the 1-based spinner position, so "1" matches the first item shown by
        // default; picking the fourth item sends "4".
        var yw = "1"
        var spinner2 = findViewById<Spinner>(R.id.mYwSpinner)
        spinner2.adapter = ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, industries)
        findViewById<Spinner>(R.id.mYwSpinner).onItemSelectedListener =object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                yw = (position+1).toString()
            }
        }

        // The picker is started with the current list as its starting selection and returns its
        // result to onActivityResult under this request code.
        findViewById<TextView>(R.id.mBtnShoppeAdd1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The ID picker is limited to two images and the second picker to three.
                MultiImageSelector.create(this@ApplyShoppeActivity)
                        .count(2)
                        .origin(imgSelect1)
                        .start(this@ApplyShoppeActivity, REQUEST_IMAGE_FOR_ID)
            }

        })

        findViewById<TextView>(R.id.mBtnHJAdd1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                MultiImageSelector.create(this@ApplyShoppeActivity)
                        .count(3)
                        .origin(imgSelect2)
                        .start(this@ApplyShoppeActivity, REQUEST_IMAGE_FOR_SHOPPE)
            }

        })


        // Each checkbox adds its own label text to its list when checked and removes it when
        // unchecked, so the lists hold label strings rather than ids.
        findViewById<CheckBox>(R.id.mCheckBoxShoppe1).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                if(isChecked){
                    mPeizhi.add(findViewById<CheckBox>(R.id.mCheckBoxShoppe1).text.toString())
                }else{
                    mPeizhi.remove(findViewById<CheckBox>(R.id.mCheckBoxShoppe1).text.toString())
                }
            }
        })
        findViewById<CheckBox>(R.id.mCheckBoxShoppe2).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                if(isChecked){
                    mPeizhi.add(findViewById<CheckBox>(R.id.mCheckBoxShoppe2).text.toString())
                }else{
                    mPeizhi.remove(findViewById<CheckBox>(R.id.mCheckBoxShoppe2).text.toString())
                }
            }
        })
        findViewById<CheckBox>(R.id.mCheckBoxShoppe3).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                if(isChecked){
                    mPeizhi2.add(findViewById<CheckBox>(R.id.mCheckBoxShoppe3).text.toString())
                }else{
                    mPeizhi2.remove(findViewById<CheckBox>(R.id.mCheckBoxShoppe3).text.toString())
                }
            }
        })
        findViewById<CheckBox>(R.id.mCheckBoxShoppe4).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                if(isChecked){
                    mPeizhi2.add(findViewById<CheckBox>(R.id.mCheckBoxShoppe4).text.toString())
                }else{
                    mPeizhi2.remove(findViewById<CheckBox>(R.id.mCheckBoxShoppe4).text.toString())
                }
            }
        })
        findViewById<CheckBox>(R.id.mCheckBoxShoppe5).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                if(isChecked){
                    mPeizhi2.add(findViewById<CheckBox>(R.id.mCheckBoxShoppe5).text.toString())
                }else{
                    mPeizhi2.remove(findViewById<CheckBox>(R.id.mCheckBoxShoppe5).text.toString())
                }
            }
        })
        // These run after the listeners are attached, so the listeners fire and put the first two
        // labels into mPeizhi; set earlier, the boxes would show as checked while the list stayed
        // empty.
        findViewById<CheckBox>(R.id.mCheckBoxShoppe1).isChecked =true
        findViewById<CheckBox>(R.id.mCheckBoxShoppe2).isChecked =true

        // Both city rows share one dialog helper, and the type argument picks which id field the
        // selection writes.
        findViewById<LinearLayout>(R.id.mCitySelectShoppe).setOnClickListener{
            var tv = findViewById<TextView>(R.id.mTvCityShoppe)
            showSelecteCity(tv,1)
        }
        findViewById<LinearLayout>(R.id.mCitySelectShoppe2).setOnClickListener{
            var tv = findViewById<TextView>(R.id.mTvCityShoppe2)
            showSelecteCity(tv,2)
        }

        // The fields are looked up once here and read only at submit time, so the request carries
        // their text as it stands at the click.
        var name = findViewById<EditText>(R.id.mEditNameShoppe)//姓名
        var age = findViewById<EditText>(R.id.mEditAgeShoppe)//年龄
        var userId = findViewById<EditText>(R.id.mEdidUserIdShoppe)//身份证
        var phone = findViewById<EditText>(R.id.mEditPhoneShoppe)//手机
        var tel = findViewById<EditText>(R.id.mEditTelShoppe)//固话
        var qq = findViewById<EditText>(R.id.mEditQQShoppe)//qq
        var email = findViewById<EditText>(R.id.mEditEmailShoppe)//email
        var addr = findViewById<EditText>(R.id.mEditAddrShoppe)//地址
        var userAddr = findViewById<EditText>(R.id.mEditAddrUserShoppe)//经营主体地址
        var userName = findViewById<EditText>(R.id.mEditUserNameShoppe)//经营主体名称
        var userPhone = findViewById<EditText>(R.id.mEditUserPhoneShoppe)//经营主体联系电话
        var shoppeDes = findViewById<EditText>(R.id.mEditShoppeDes)//店铺概述
        var remark = findViewById<EditText>(R.id.mEditShoppeRemark)//简介


        //申请按钮
        findViewById<Button>(R.id.mBtnApplyShoppe).setOnClickListener{

            // Both image lists must be non-empty to submit; text fields, city ids and checkbox
            // lists are not checked here and go to the presenter as they are.
            if(imgSelect1.isEmpty() || imgSelect2.isEmpty()){
                Tools.msgBox(this,"请按需求上传图片")
            }else {
                // The progress dialog stays open until onError or onApplySucc dismisses it.
                progressDialog!!.show()
                mPresenter!!.applyShoppe(name.text.toString(), sex, age.text.toString(),
                        userId.text.toString(), yw, phone.text.toString(),
                        tel.text.toString(), qq.text.toString(), email.text.toString(),
                        mCtiyId, addr.text.toString(), mPeizhi, mPeizhi2,
                        userAddr.text.toString(), userName.text.toString(),
                        userPhone.text.toString(), imgSelect1, imgSelect2, shoppeDes.text.toString(),
                        remark.text.toString(), mCityId2)
            }

        }



    }


    /**
     * 选择城市
     */
    private fun showSelecteCity(tv:TextView,type:Int){
        var dialog = MDCoustomDialog(this)
        // The selector view's onSelected closes the dialog, writes the city name into tv, and
        // stores cityid in mCityId2 for type 2 or mCtiyId for any other type.
        var view = CitySelectView(baseContext)
        view.setOnSelected( object : CitySelectView.EventListener {
            override fun onSelected(name: String, cityid: Int) {
                dialog.dismiss()
                tv.setText(name)
                if(type==2){
                    mCityId2 = cityid
                }else{
                    mCtiyId = cityid
                }

            }

        }  )
        dialog.setCustomView(view)
        // The dialog fills the screen width and half its height; on a 1920-pixel-tall screen it is
        // 960 pixels tall.
        dialog.dialog_width =getScreenWidth(this)
        dialog.dialog_height =getScreenHeight(this)/2
        dialog.create()
        dialog.show()
    }

    /**
     * A cancelled pick (result not OK) changes nothing, and the earlier list and thumbnails stay
     * in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned list replaces imgSelect1 as a whole instead of adding to it, and its
        // thumbnails are rebuilt from it.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_FOR_ID) {
            //身份证
            imgSelect1 = data!!.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)
            var layout = findViewById<LinearLayout>(R.id.mContentShoppeID)
            initPicSel(imgSelect1,layout)

        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_FOR_SHOPPE) {
            //荷鉴文件
            imgSelect2 = data!!.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)
            var layout = findViewById<LinearLayout>(R.id.mContentHJ)
            initPicSel(imgSelect2,layout)

        }
    }

    /**
     * Rebuilds content from imgs and gives each thumbnail a delete button that removes both the
     * view and the matching list entry. An empty imgs leaves content untouched.
     */
    private fun initPicSel(imgs:ArrayList<String>, content: LinearLayout) {

        if (imgs.size > 0) {
            content!!.removeAllViews()
            // One LayoutParams object is shared by every thumbnail: 72dp square with 8dp side
            // margins, which is 144 px with 16 px margins at density 2.
            var lp = FrameLayout.LayoutParams(dip(72), dip(72))
            lp.setMargins(dip(8), 0, dip(8), 0)
            var i = 0
            // Views are added at position i in list order, so child index k always matches imgs
            // index k, and the delete handler depends on that.
            for (path in imgs) {

                val view = LayoutInflater.from(baseContext).inflate(R.layout.item_for_apply_pic, null)
                var img = view.findViewById<ImageView>(R.id.pic)
                Glide.with(baseContext).load(path).into(img)
                img!!.scaleType = ImageView.ScaleType.CENTER_CROP
                img!!.layoutParams = lp
                content!!.addView(view, i)
                // The index is looked up at click time, not captured from i. For [a, b, c],
                // deleting b removes index 1 and leaves [a, c]; deleting c afterwards finds it at
                // index 1, not 2.
                view.findViewById<ImageView>(R.id.btndel).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // 删除后其余图片的位置会前移，按当前位置删除
                        val index = content.indexOfChild(view)
                        if (index >= 0) {
                            content!!.removeViewAt(index)

                            // The container id decides which list shrinks. The handler writes to
                            // the field, not to imgs, so it edits whatever list the field holds at
                            // the time of the click.
                            if(content.id== R.id.mContentHJ){
                                imgSelect2.removeAt(index)
                            }else if(content.id == R.id.mContentShoppeID){
                                imgSelect1.removeAt(index)
                            }
                        }
                    }
                })


                i++
            }


        }
    }

    /**
     * The presenter receives the application context and this activity as its ApplyShoppeView.
     */
    override fun setUp() {
        mPresenter = ApplyShoppePresenter(applicationContext,this)
    }

    override fun loadData() {
        TODO("not implemented")
    }

    override fun refreshView() {
        TODO("not implemented")
    }

    /**
     * Closes the progress dialog opened by the apply button and shows msg in a message box.
     */
    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this,msg)
    }

    /**
     * Closes the progress dialog and shows str in an alert whose only button closes it; the form
     * stays as filled in.
     */
    override fun onApplySucc(str: String) {
        progressDialog!!.dismiss()
        var alertDialog = AlertDialog.Builder(this)
                .setMessage(str)
                .setPositiveButton("确定", (DialogInterface.OnClickListener { dialog, which ->
                    dialog!!.dismiss()
                }))
        alertDialog.create().show()
    }
}
