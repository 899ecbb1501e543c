/*
 * Shows the user's fund totals and records for a chosen year, with a menu action that opens the
 * recharge screen. onCreate runs initView, which offers the current and previous year in a spinner
 * and sets mYear to the current one. setUp then creates the presenter, the progress dialog is
 * shown, and loadData asks the presenter for mYear. The presenter answers through onCapitalSucc or
 * onError, and both dismiss the dialog. onCapitalSucc stores the data and calls refreshView, which
 * rebuilds the adapter and the three totals headers. Picking a spinner item reloads through the
 * presenter.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvovex.cha.R
import com.obvovex.cha.adapter.CapitalAdapter
import com.obvovex.cha.iface.UserCapitalView
import com.obvovex.cha.model.domain.CapitalData
import com.obvovex.cha.presenter.UserCapitalPresenter
import com.obvovex.cha.util.Tools

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_user_capital.*

import org.jetbrains.anko.startActivity

class UserCapitalActivity : BaseActivity(), UserCapitalView {

    private var mCapitalData: CapitalData? = null
    private var mAdapter: CapitalAdapter? = null
    override fun refreshView() {
        // A new adapter is built on each refresh, and refresh is then also called with the same
        // data and year.
        mAdapter = CapitalAdapter(applicationContext, mCapitalData!!.data, mYear)
        mRecyclerViewCapital.adapter = mAdapter
        mAdapter?.refresh(mCapitalData!!.data, mYear)
        // Each total is read from the response and wrapped in a font tag, so only the amount is
        // coloured once Html.fromHtml parses the markup.
        mTitle1.text = Html.fromHtml("累计资金充值:<font color= \"#c80f1e\">¥" + mCapitalData!!.grandTotalBankrollRecharge + "</font>")
        mTitle2.text = Html.fromHtml("累计资金消费:<font color= \"#c80f1e\">¥" + mCapitalData!!.grandTotalBankrollConsume + "</font>")
        mTitle3.text = Html.fromHtml("累计茶币消费:<font color= \"#c80f1e\">¥" + mCapitalData!!.grandTotalIntegralConsume + "</font>")
    }

    override fun onError(msg: String) {
        Tools.msgBox(this, msg)
        progressDialog!!.dismiss()
    }

    override fun onCapitalSucc(capitalData: CapitalData) {
        mCapitalData = capitalData
        refreshView()
        progressDialog!!.dismiss()
    }

    private var mPresenter: UserCapitalPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_capital)
        initView()
        setUp()
        progressDialog!!.show()
        loadData()
    }

    /**
     * Holds the first day of the selected year in "yyyy-01-01" form. It starts empty and is set in
     * initView before any load.
     */
    private var mYear: String = ""

    override fun initView() {
        // Gives the current year as four digits. The previous year comes from toInt() - 1 and gets
        // the same "-01-01" suffix.
        var year = SimpleDateFormat("yyyy").format(Date())
        mYear = "$year-01-01"
        // years and timeText are parallel lists: position 0 is the current year and position 1 the
        // previous year, so a spinner position indexes years directly.
        var years = arrayListOf<String>("$year-01-01", (year.toInt() - 1).toString() + "-01-01")
        //年
        var timeText = arrayListOf<String>("$year" + "年", "${(year.toInt() - 1)}" + "年")
        mUserCapitalYear.adapter = ArrayAdapter<String>(this, R.layout.simple_spinner_dropdown_item, timeText)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        mRecyclerViewCapital.layoutManager = LinearLayoutManager(applicationContext)

        mUserCapitalYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner's items come from timeText, so position is 0 or 1 and always matches
                // an entry in years.
                mYear = years[position]
                mPresenter!!.loadData(mYear)
            }
        }
    }

    override fun setUp() {
        mPresenter = UserCapitalPresenter(applicationContext, this)
    }

    override fun loadData() {
        mPresenter!!.loadData(mYear)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.recharge, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item returns true, so items other than these two are consumed without any action.
        if (item!!.itemId == R.id.action_recharge) {
            startActivity<UserCapitalRechargeActivity>()
        } else if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }
}
