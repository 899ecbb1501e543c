/*
 * Collects feedback made of a title, a description and up to six images, and sends it through
 * UserOpintionPresenter. The add button opens MultiImageSelector with the current selection, and
 * onActivityResult replaces imgSelect with the picker's result and rebuilds the thumbnail row. The
 * submit button checks both text fields, shows the progress dialog and posts imgSelect with them.
 * The presenter reports back through onPostSucc or onError, which both close the dialog and show
 * its message.
 */
package com.obvovex.cha.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.obvovex.cha.R
import com.obvovex.cha.iface.UserOpintionView
import com.obvovex.cha.presenter.UserOpintionPresenter
import com.obvovex.cha.util.Tools
import me.nereo.multi_image_selector.MultiImageSelector
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import org.jetbrains.anko.dip
import java.util.ArrayList

/**
 * 意见反馈
 */
class UserOpintionActivity: BaseActivity(), UserOpintionView {

    private var mPresenter: UserOpintionPresenter? = null

    /**
     * Request code that ties the picker started from the add button to the matching branch in
     * onActivityResult.
     */
    private var REQUEST_IMAGE_FOR_IMGE = 40001

    /**
     * Image paths sent with the post. Each picker result replaces the whole list, and it stays
     * empty when nothing was picked, which still allows a submission.
     */
    private var imgSelect: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_opintion)

        initView()
        setUp()
    }

    override fun initView() {
        // 返回按钮
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)

        findViewById<TextView>(R.id.mBtnOpintionAdd).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val picMulti = MultiImageSelector.create(this@UserOpintionActivity)
                        .count(6)
                        .origin(this@UserOpintionActivity.imgSelect)
                picMulti.start(this@UserOpintionActivity, REQUEST_IMAGE_FOR_IMGE)
            }
        })

        // 事件提交按钮
        findViewById<Button>(R.id.mUserOpitionPost).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val title = findViewById<EditText>(R.id.mEditOpintionTitle).text.toString()
                val desc = findViewById<EditText>(R.id.mEditOpintionDesc).text.toString()

                // Both texts must be non-empty, and text made only of whitespace passes this
                // check.
                if (desc.isNotEmpty() && title.isNotEmpty()) {
                    progressDialog!!.show()
                    mPresenter!!.postInfo(this@UserOpintionActivity.imgSelect, title, desc)
                } else {
                    Tools.msgBox(this@UserOpintionActivity, "请完成相关内容的填写。")
                }
            }
        })
    }

    override fun setUp() {
        mPresenter = UserOpintionPresenter(applicationContext, this)
    }

    override fun loadData() {
        TODO("not implemented")
    }

    override fun refreshView() {
        TODO("not implemented")
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }

    override fun onPostSucc(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_FOR_IMGE) {
                val result = data!!.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)!!
                imgSelect = result
                initPicSel(result)
            }
        }
    }

    /**
     * 设置图片
     * @param imgs 图片
     */
    private fun initPicSel(imgs: ArrayList<String>) {
        // Only a non-empty list clears and rebuilds the row, so an empty list leaves the earlier
        // thumbnails showing.
        if (imgs.size > 0) {
            var i = 0
            findViewById<LinearLayout>(R.id.mEditOpintionContent).removeAllViews()
            // A single LayoutParams, 72dp square with 8dp side margins converted to pixels by dip,
            // is shared by every thumbnail.
            val params = LinearLayout.LayoutParams(dip(72), dip(72))
            params.setMargins(dip(8),0,dip(8),0)
            for (img in imgs) {
                val vi = ImageView(this.baseContext)
                Glide.with(this.baseContext).load(img).into(vi)
                vi.scaleType = ImageView.ScaleType.CENTER_CROP
                // Inserting at index i keeps the thumbnails in the same order as imgs.
                findViewById<LinearLayout>(R.id.mEditOpintionContent).addView(vi, i)
                vi.layoutParams = params
                i++
            }
        }
    }
}
