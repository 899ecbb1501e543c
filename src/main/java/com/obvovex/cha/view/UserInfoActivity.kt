/*
 * Loads the user's profile, fills the form with it and sends edits back through UserInfoPresenter.
 * onInfoSucc stores the entries, and refreshView maps each one by its name label onto a view. It
 * then attaches the change watchers, the sex spinner listener and the save button handler. Edits,
 * a spinner pick or a newly picked avatar set mChange, and the save button posts only once that
 * flag is set. A picked avatar is previewed at once and uploaded with postFile, and the address
 * returned to onPostLogoSucc is kept for the next postNewInfo.
 */
package com.obvovex.cha.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import com.bumptech.glide.Glide
import com.obvovex.cha.R
import com.obvovex.cha.iface.UserInfoView
import com.obvovex.cha.model.domain.UserInfoData
import com.obvovex.cha.presenter.UserInfoPresenter
import com.obvovex.cha.util.Tools
import kotlinx.android.synthetic.main.actvity_user_info.*
import me.nereo.multi_image_selector.MultiImageSelector
import org.jetbrains.anko.startActivity

class UserInfoActivity : BaseActivity(), UserInfoView {
    /**
     * Set by any text edit, spinner selection or new avatar, and never cleared here, so after one
     * change every later save press posts.
     */
    private var mChange = false


    private var mPresenter: UserInfoPresenter? = null
    private var mList: ArrayList<UserInfoData> = arrayListOf()

    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private val REQUEST_IMAGE_FOR_LOGO = 30004
    /**
     * Stays empty until an avatar upload succeeds, and postNewInfo receives whatever it holds at
     * save time.
     */
    private var mUserLogo = ""
    private var mSex = "男"
    /**
     * Looked up by spinner position in onItemSelected, which matches refreshView: that selects
     * position 0 for 男 and position 1 for anything else.
     */
    private var mSexs = arrayListOf("男", "女")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvity_user_info)
        initView()
        setUp()
        loadData()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        mUserInfoItemLogo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 修改头像
                MultiImageSelector.create(this@UserInfoActivity)
                        .count(1)
                        .start(this@UserInfoActivity, REQUEST_IMAGE_FOR_LOGO);

            }
        })
        mUserInfoAddr.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity<UserAddrActivity>()
            }

        })
        mUserInfoPwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity<UserLoginPwdActivity>()
            }
        })
        mUserInfoPayPwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity<UserPayPwdActivity>()
            }
        })

    }

    override fun setUp() {
        mPresenter = UserInfoPresenter(applicationContext, this)
    }

    override fun loadData() {
        progressDialog!!.show()
        mPresenter!!.loadData()
    }

    override fun refreshView() {
        for (info in mList) {
            // Labels are compared as exact strings, and entries whose name matches no branch are
            // ignored.
            when (info.name) {
                "头像" -> {
                    Glide.with(applicationContext).load(info.detailedInfo).into(mUserInfoLogo)
                }
                "用户名" -> {
                    mUserInfoName.text = info.detailedInfo
                }
                "联系人" -> {
                    mUserInfoLinkMan.setText(info.detailedInfo)
                }
                "性别" -> {
                    // Any other value, including an empty one, selects position 1.
                    if (info.detailedInfo == "男") {
                        mUserInfoSpinner.setSelection(0)
                    } else {
                        mUserInfoSpinner.setSelection(1)
                    }
                }
                "联系电话" -> {
                    mUserInfoPhone.setText(info.detailedInfo)
                }
                "电子邮箱" -> {
                    mUserInfoEmail.setText(info.detailedInfo)
                }
            }
        }
        // Watchers are attached only after the fields are filled, so the setText calls above don't
        // count as edits, and each watcher compares against the text loaded from the server.
        changeInfo(mUserInfoLinkMan)

        changeInfo(mUserInfoPhone)

        changeInfo(mUserInfoEmail)

        mUserInfoSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mSex = mSexs[position];
                mChange = true
            }
        }
        mUserInfoRevise.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mChange) {
                    progressDialog!!.show();
                    // Sends the current field texts, and mUserLogo stays empty if no avatar upload
                    // has succeeded.
                    mPresenter!!.postNewInfo(mUserLogo, mUserInfoLinkMan.text.toString(), mSex, mUserInfoPhone.text.toString(), mUserInfoEmail.text.toString());
                } else {
                    Tools.msgBox(this@UserInfoActivity, "请编辑修改内容")
                }
            }

        })
    }

    private fun changeInfo(edit: EditText) {
        val oldStr = edit.text.toString()
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Once set, mChange stays true even if the text is later typed back to oldStr.
                if (oldStr != s.toString()) {
                    mChange = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==Activity.RESULT_OK && requestCode==REQUEST_IMAGE_FOR_LOGO){
            // 设置图片
            val paths = data!!.getStringArrayListExtra("select_result");
            Glide.with(applicationContext).load(paths.get(0)).into(mUserInfoLogo);
            mChange = true
            // The uploaded address comes back through onPostLogoSucc, which stores it for the next
            // save.
            mPresenter!!.postFile(this, paths);

        }
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }

    override fun onInfoSucc(list: ArrayList<UserInfoData>) {
        mList = list
        refreshView()
        progressDialog!!.dismiss()
    }

    override fun onPostLogoSucc(urls: String) {
        mUserLogo = urls
        progressDialog!!.dismiss()
    }

    override fun onUpDataInfoSucc(response: String) {
        Tools.msgBox(this, response)
        progressDialog!!.dismiss()
    }
}
