/*
 * Shows the user's store list and an apply-for-change form, and acts as the UserStoreView for a
 * UserStorePresenter. onCreate builds the views and listeners, creates the presenter and progress
 * dialog, then asks the presenter for the list. Results come back through onListSucc,
 * applyChangeSucc or onError, and each of these dismisses the dialog. The form stays hidden until
 * the options menu toggles it, and two switches choose which set of fields the submit button
 * sends.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton

import com.obvovex.cha.R
import com.obvovex.cha.adapter.UserStoreAdapter
import com.obvovex.cha.iface.UserStoreView
import com.obvovex.cha.model.domain.UserStoreData
import com.obvovex.cha.presenter.UserStorePresenter
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.MDProgressDialog

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_user_store.*

import org.jetbrains.anko.dip

class UserStoreActivity : BaseActivity(), UserStoreView {

    /**
     * Replaced wholesale by onListSucc, so the adapter only sees new data once refreshView passes
     * it in.
     */
    private var mList = ArrayList<UserStoreData>()
    private var mAdapter: UserStoreAdapter? = null
    private var mPresenter: UserStorePresenter? = null
    /**
     * Set from the cash switch and sent only in the mSwitch1 submission.
     */
    private var mCash:Boolean = false
    /**
     * Spinner position as text, e.g. position 2 gives "2"; "0" until a selection arrives.
     */
    private var mSex:String = "0"

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item!!.itemId) {
            R.id.action_change -> {
                // The title is chosen from the state before the toggle: a visible form is about to
                // hide and gets the first label, a hidden one is about to show and gets the cancel
                // label.
                item.title = if (mApplyTitle.isShown) "变更/转让" else "取消"
                hideOrShoApplyChange(!mApplyTitle.isShown)
            }
            android.R.id.home ->
                finish()
        }
        return true
    }

    /**
     * Shows or hides the same six form views together, so the menu's isShown check on mApplyTitle
     * reflects the whole form.
     */
    private fun hideOrShoApplyChange(show: Boolean) {
        if (show) {
            // Posted so the scroll runs after this call has made the views visible, and the extra
            // height exists to scroll into.
            mScrollViewStore.post(object : Runnable {
                override fun run() {
                    // Anko converts 300 dp to pixels, e.g. 600 px at density 2.0.
                    mScrollViewStore.smoothScrollBy(0, dip(300))
                }
            })
            mApplyTitle.visibility = View.VISIBLE
            mApplyArea.visibility = View.VISIBLE
            mTitleCondition.visibility = View.VISIBLE
            mEditCondition.visibility = View.VISIBLE
            mApplyContent.visibility = View.VISIBLE
            mBtnApplyChange.visibility = View.VISIBLE
        } else {
            mApplyTitle.visibility = View.GONE
            mApplyArea.visibility = View.GONE
            mTitleCondition.visibility = View.GONE
            mEditCondition.visibility = View.GONE
            mApplyContent.visibility = View.GONE
            mBtnApplyChange.visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_store)
        initView()
        setUp()
        // setUp must run before loadData, which dereferences progressDialog and mPresenter with
        // !!.
        loadData()
    }

    override fun initView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        // The form starts hidden, so the first menu tap shows it.
        hideOrShoApplyChange(false)
        mAdapter = UserStoreAdapter(applicationContext, mList)
        mListViewStore.setAdapter(mAdapter)

        // The two switches are kept mutually exclusive, each showing its own content block
        mSwitch1.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Changing the other switch fires its listener, which sets this switch to the value it
            // already has. CompoundButton fires no listener for an unchanged value, so the
            // exchange stops after one round with both content blocks consistent.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    mSwitch2.isChecked = false
                    mContent1.visibility = View.GONE
                    mContent2.visibility = View.VISIBLE
                } else {
                    mSwitch2.isChecked = true
                    mContent1.visibility = View.VISIBLE
                    mContent2.visibility = View.GONE
                }
            }
        })

        mSwitch2.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    mSwitch1.isChecked = false
                    mContent2.visibility = View.GONE
                    mContent1.visibility = View.VISIBLE
                } else {
                    mSwitch1.isChecked = true
                    mContent2.visibility = View.VISIBLE
                    mContent1.visibility = View.GONE
                }
            }
        })

        mSwitchApplyCash.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
               mCash = isChecked
            }
        })


        mSpinnerApplySex.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stores the index, not the item text.
                mSex = position.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        })

        mBtnApplyChange.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // mSwitch2 takes priority. Nothing is sent if neither switch is checked.
                if (mSwitch2.isChecked) {
                    val condition = mEditCondition.text.toString()
                    val description = mEditSubDesc.text.toString()
                    // Both fields must be non-empty, or a message box is shown and no request is
                    // made.
                    if (condition.length > 0 && description.length > 0) {
                        progressDialog!!.show()
                        mPresenter!!.applyInfoChange(condition, description)
                    } else {
                        Tools.msgBox(this@UserStoreActivity, "请按需求填写内容")
                    }
                } else {
                    if (mSwitch1.isChecked) {
                        val condution = mEditCondition.text.toString()
                        val applyName = mEditApplyName.text.toString()
                        val applyAge = mEditApplyAge.text.toString()
                        val ApplyCardId = mEditApplyCardId.text.toString()
                        val ApplyLevAge = mEditApplyLevAge.text.toString()
                        val ApplyPhone = mEditApplyPhone.text.toString()
                        val ApplyDesc = mEditApplyDesc.text.toString()
                        // Sends all nine applicant values unvalidated, including mSex and mCash as
                        // they were last set by their listeners.
                        mPresenter!!.applyInfoChange(condution, applyName, mSex, applyAge, ApplyCardId, ApplyLevAge, mCash, ApplyPhone, ApplyDesc)
                    }
                }
            }
        })
    }

    override fun setUp() {
        progressDialog = MDProgressDialog(this)
        mPresenter = UserStorePresenter(applicationContext, this)
    }

    /**
     * The dialog stays up until the presenter answers through onListSucc or onError.
     */
    override fun loadData() {
        progressDialog!!.show()
        mPresenter!!.loadData()
    }

    override fun refreshView() {
        mAdapter!!.refresh(mList)
    }

    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }

    override fun onListSucc(list: ArrayList<UserStoreData>) {
        mList = list
        progressDialog!!.dismiss()
        // Runs after mList is replaced, so the adapter gets the new list.
        refreshView()
    }

    /**
     * Dismisses the dialog, then shows the presenter's message.
     */
    override fun applyChangeSucc(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this, msg)
    }

}
