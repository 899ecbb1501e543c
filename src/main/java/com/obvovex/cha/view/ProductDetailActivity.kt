/*
 * Shows one product's details: an image pager with a full-screen previewer, prices, quota,
 * parameter rows, a favourite toggle, a cart-count badge, a web page loaded from the product's url
 * and, for type 2, a countdown. The path runs onCreate → initView (reads type, cart count and
 * user, wires buttons) → setUp (id, type override, presenter) → loadData, and the presenter
 * answers through onDetailSucc or onError. onDetailSucc stores mDetailData, which refreshView and
 * the button listeners read. Data is requested in both onCreate and onResume, and the timer is
 * stopped in onPause and onDestroy and rebuilt on each refresh.
 */
package com.obvovex.cha.view

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.graphics.Paint
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.previewlibrary.GPreviewBuilder
import com.obvovex.cha.R
import com.obvovex.cha.iface.ProDetailView
import com.obvovex.cha.model.domain.DetailData
import com.obvovex.cha.model.domain.ThumbViewInfo
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.presenter.ProDetailPresenter
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.WaterMarkView
import com.zyyoona7.lib.getScreenWidth
import kotlinx.android.synthetic.main.activity_product_detail.*
import org.jetbrains.anko.startActivity
import java.util.ArrayList

class ProductDetailActivity : BaseActivity(),ProDetailView{
    /**
     * Countdown for type 2 products; refreshView creates it, while onPause and onDestroy cancel it
     * and set it to null.
     */
    private var mTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before setUp, since setUp may overwrite the type read from the intent,
        // and loadData must come last because it does nothing while mPid is empty.
        setContentView(R.layout.activity_product_detail)
        initView()
        setUp()
        // The dialog is dismissed by onDetailSucc or onError; onResume runs right after and sends
        // a second request.
        progressDialog!!.show()
        loadData()
    }

    override fun initView() {
        // Throws if the activity is started without extras; setUp may replace this value based on
        // the router URL.
        type = intent.extras!!.getInt("type")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.mipmap.icon_back_black)
        // Keeps the font's existing paint flags and adds the strike-through for the original
        // price.
        mPriceFlag.paint.flags = mPriceFlag.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        val settings = mWebView.getSettings()
        settings.javaScriptCanOpenWindowsAutomatically= true
        settings.javaScriptEnabled = true
        // The cart count is stored as JSON under Config.CART_COUNTS, in its field "shopCartCount".
        // When nothing is stored, the badge keeps its layout state.
        val str = ACache.get(applicationContext).getAsString(Config.CART_COUNTS)

        // Example: a stored {"shopCartCount":3} shows the badge with "3"; a count of 0 hides it.
        if (!str.isNullOrEmpty()) {
            val jsonObject = JSON.parseObject(str)
            mCount = jsonObject.getIntValue("shopCartCount")
            if (mCount == 0) {
                mTvCount.visibility = View.GONE
            } else mTvCount.visibility = View.VISIBLE
            mTvCount.setText(mCount.toString())
        }
        // Returning true means the WebView never navigates itself; every link in the page is
        // handed to the router instead.
        mWebView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Routers.open(applicationContext,url)
                return true
            }
        })

        // This snapshot is what the add-cart listener checks; mBtnCart and refreshView read the
        // cache again.
        mUserData = ACache.get(applicationContext).getAsObject("user") as UserData?

        mBtnAddCart.setOnClickListener {
            // Taps before the first detail response arrives are ignored.
            if (mDetailData == null) return@setOnClickListener
            //判断用户是否登录了
            if (mUserData == null) {
                Routers.open(applicationContext, "http://login")
            } else if (mDetailData!!.isBuy && !mDetailData!!.isQuota) mPresenter!!.addCart(mDetailData!!.id) else if (mDetailData!!.isBuy && mDetailData!!.isQuota) {
                if (mDetailData!!.quota == 0) {
                    Tools.msgBox(this@ProductDetailActivity, "没有配额，不能购买")
                } else mPresenter!!.addCart(mDetailData!!.id)
            } else {
                Tools.msgBox(this@ProductDetailActivity, "不能购买")
            }
        }
        mBtnCart.setOnClickListener {
            mUserData = ACache.get(applicationContext).getAsObject("user") as UserData?
            if (mUserData == null) {
                Routers.open(applicationContext, "http://login")
            } else {
                Routers.open(applicationContext, "http://extra/cart")
            }
        }
        // Unlike add-cart, this path does not look at the login state; it applies the same
        // isBuy/quota rules and opens ConfirmActivity with the product id as "ids".
        mBtnBuy.setOnClickListener {
            if (mDetailData == null) return@setOnClickListener
            if (mDetailData!!.isBuy && !mDetailData!!.isQuota) {
                startActivity<ConfirmActivity>("ids" to mPid.toString(), "type" to 0)
            } else if (mDetailData!!.isBuy && mDetailData!!.isQuota) {
                if (mDetailData!!.quota == 0) {
                    Tools.msgBox(this@ProductDetailActivity, "没有配额，不能购买")
                } else startActivity<ConfirmActivity>("ids" to mPid.toString(), "type" to 0)
            } else {
                Tools.msgBox(this@ProductDetailActivity, "不能购买")
            }
        }
        // The pager height is 0.69 of the screen width, e.g. 1080 px wide gives (1080 *
        // 0.69).toInt() = 745 px.
        mProViewPager.layoutParams = FrameLayout.LayoutParams(getScreenWidth(this), (getScreenWidth(this) * 0.69).toInt())
    }

    override fun setUp() {
        mPid = intent.extras!!.getString("id")
        // URLs containing GetQGProductRelease give type 2 (countdown mode), GetCBProductRelease
        // gives 1, and any other URL keeps the type from the extras.
        var url = intent.extras?.getString(Routers.KEY_RAW_URL)
        if (url != null && url!!.contains("GetQGProductRelease")) {
            type = 2
        } else if (url != null && url!!.contains("GetCBProductRelease")) {
            type = 1
        }
        mPresenter = ProDetailPresenter(applicationContext, this)
    }


    /**
     * Reloading here lets login-dependent prices and the favourite state update after returning
     * from the login or cart screens.
     */
    override fun onResume() {
        super.onResume()
        setWaterMark()
        loadData()
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        if (mPid.isNullOrEmpty()) return
        mPresenter?.loadData(mPid, type)
    }

    /**
     * Preview data rebuilt on every refresh; its order matches the pager pages, so a page position
     * is a valid preview index.
     */
    var mThumbList = ArrayList<ThumbViewInfo>()

    /**
     * Reads mDetailData with !!, so it must only run after onDetailSucc has stored a response.
     */
    override fun refreshView() {
        mThumbList.clear()
        //生成ThumbViewInfo对象
        if (mDetailData != null && mDetailData!!.imgs != null) {
            mDetailData!!.imgs.forEach {
                mThumbList.add(ThumbViewInfo(it))
            }
        }
        // A new adapter is set on every refresh; each page gets its own ImageView loaded by Glide
        // and removed again in destroyItem.
        mProViewPager.adapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(applicationContext)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(applicationContext).load(mDetailData!!.imgs[position]).into(imageView)
                container.addView(imageView)
                imageView.setOnClickListener {
                    //使用自带的预览图片的
                    GPreviewBuilder.from(this@ProductDetailActivity)
                        .setData(mThumbList)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
                }
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, outView: Any) {
                container.removeView(outView as View)
            }

            override fun isViewFromObject(view: View, key: Any): Boolean {
                return view == key
            }

            override fun getCount(): Int {
                return mDetailData!!.imgs.size
            }
        }
        mProViewPager.setAutoScrollEnabled(true)
        mIndicator.setViewPager(mProViewPager)
        mProductName.setText(mDetailData!!.productName)
        // Re-read so a login made since initView changes which prices are shown.
        mUserData = ACache.get(applicationContext).getAsObject("user") as UserData?
        if (mUserData != null) {
            // Logged in: type 2 shows the time area and hides the normal price, other types show
            // the member price over the struck-through list price. Logged out: only the list
            // price.
            if (type == 2) {
                mTimeArea.visibility = View.VISIBLE
                mPrice.visibility = View.GONE
            } else {
                mTimeArea.visibility = View.GONE
                mPrice.visibility = View.VISIBLE
            }
            mTvRushPrice.text = "¥" + mDetailData!!.memberPrice
            mTvRemark.text = mDetailData!!.remark//说明
            mPrice.text = "¥" + mDetailData!!.memberPrice + "/" + mDetailData!!.unit
            mPriceFlag.text = "¥" + mDetailData!!.price.toString() + "/" + mDetailData!!.unit
            mPriceFlag.visibility = View.VISIBLE
        } else {
            mTimeArea.visibility = View.GONE
            mPrice.visibility = View.VISIBLE
            mPrice.text = "¥" + mDetailData!!.price.toString() + "/" + mDetailData!!.unit
            mPriceFlag.visibility = View.GONE
        }

        // The checked state is set with no listener attached, so a refresh does not call changeFav.
        mBtnFav.setOnCheckedChangeListener(null)
        mBtnFav.isChecked = mDetailData!!.isAttention
        mProductDesc.text = mDetailData!!.standard
        mBtnFav.setOnCheckedChangeListener { compoundButton, isChecked ->
            mPresenter!!.changeFav(mDetailData!!.id, isChecked)
        }
        // Quota 0 shows the no-quota message, 99999 its own fixed text, and any other value is
        // appended, e.g. 5 gives "配额：5".
        if (mDetailData!!.isQuota) {
            if (mDetailData!!.quota == 0) mProductCofing.text = "配额：没有配额，不能购买" else if (mDetailData!!.quota == 99999) mProductCofing.text =
                "配额：不限购买" else mProductCofing.text = "配额：" + mDetailData!!.quota
        } else {
            mProductCofing.text = "配额：不限配额"
            mParamsContent.visibility = View.VISIBLE
        }

        // Cleared first so repeated loads do not stack duplicate parameter rows.
        mParamsContent.removeAllViews()
        mDetailData!!.params.forEach {
            val itemView = LayoutInflater.from(applicationContext)
                .inflate(R.layout.item_for_detail_parasm, null)
            itemView.findViewById<TextView>(R.id.title).text = it.name
            itemView.findViewById<TextView>(R.id.desc).text = it.detailedInfo
            mParamsContent.addView(itemView)
        }
        // Only the colour changes; the button stays clickable and its listener decides.
        if (!mDetailData!!.isBuy) mBtnBuy.setBackgroundColor(resources.getColor(R.color.es_gr)) else
            mBtnBuy.setBackgroundColor(resources.getColor(R.color.es_red1))
        if (type == 2) {
            mTvStatus.text=mDetailData!!.qgStatusStr
            // deadline is in seconds; e.g. "90061" becomes 90,061,000 ms, which formatTime turns
            // into "1:01:01:01".
            var timeLong = java.lang.Long.parseLong(mDetailData!!.deadline)*1000
            // A non-positive deadline hides the countdown; no timer is started.
            if (timeLong <= 0) {
                ll_count_down.visibility = View.GONE
                return
            }
            ll_count_down.visibility = View.VISIBLE
            // A reload replaces the timer, so the one it replaces is stopped first.
            mTimer?.cancel()
            mTimer = object : CountDownTimer(timeLong, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The string has four parts only when at least one whole day remains;
                    // otherwise hours come first and the day view is left untouched.
                    val times = formatTime(millisUntilFinished).split(":")
                    if (times.size>3) {
                        mTvHour.setText(times.get(1))
                        mTvMinutes.setText(times.get(2))
                        mTvSecond.setText(times.get(3))
                        mTvDay.setText(times.get(0)+"天")
                    } else {
                        mTvHour.setText(times.get(0))
                        mTvMinutes.setText(times.get(1))
                        mTvSecond.setText(times.get(2))
                    }

                }

                // When time runs out, reloading fetches the new status and deadline.
                override fun onFinish() {
                    loadData()
                }
            }
            mTimer!!.start()
        }
    }


    /**
     * The timer is not resumed here; onResume's reload goes through refreshView, which creates a
     * new one.
     */
    override fun onPause() {
        super.onPause()
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer = null
        }
    }

    /**
     * Splits ms into whole days, hours, minutes and seconds with Long division; days appear only
     * when above zero and unpadded, the rest two digits, e.g. 3,725,000 ms gives "01:02:05".
     */
    internal fun formatTime(ms: Long?): String {

        val ss = 1000
        val mi = ss * 60
        val hh = mi * 60
        val dd = hh * 24

        val day = ms!! / dd
        val hour = (ms - day * dd) / hh
        val minute = (ms - day * dd - hour * hh) / mi
        val second = (ms - day * dd - hour * hh - minute * mi) / ss

        val sb = StringBuffer()
        if (day > 0) {
            sb.append(String.format("%d", day) + ":")
        }
        sb.append(String.format("%02d", hour) + ":")
        sb.append(String.format("%02d", minute) + ":")
        sb.append(String.format("%02d", second))

        return sb.toString()
    }

    /**
     * Only the home item acts, by closing the screen; every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> finish()
        }
        return true
    }

    /**
     * Ends the loading state started in onCreate and shows the presenter's message.
     */
    override fun onError(msg: String) {
        progressDialog!!.dismiss()
        Tools.msgBox(this@ProductDetailActivity, msg)

    }


    /**
     * Cached and fresh responses are treated alike here: each one replaces the data, reloads the
     * web page and redraws the view.
     */
    override fun onDetailSucc(isCache: Boolean, detailData: DetailData) {
        super.onDetailSucc(isCache, detailData)
        this.mDetailData = detailData
        mWebView.loadUrl(mDetailData!!.url)
        refreshView()
        progressDialog!!.dismiss()
    }


    /**
     * Increments the local count and writes it back under CART_COUNTS, keeping other stored fields
     * or creating a new object, so the next initView reads the new value.
     */
    override fun onAddCartSucc(msg: String) {
        super.onAddCartSucc(msg)
        mCount += 1
        if (mCount > 0) {
            mTvCount.visibility = View.VISIBLE
            val str = ACache.get(applicationContext).getAsString(Config.CART_COUNTS)
            if (!str.isNullOrEmpty()) {
                val jsonObject = JSON.parseObject(str)
                jsonObject.put("shopCartCount", mCount)
                ACache.get(applicationContext).put(Config.CART_COUNTS, jsonObject.toString())
            } else {
                val jsonObject = JSONObject()
                jsonObject.put("shopCartCount", mCount)
                ACache.get(applicationContext).put(Config.CART_COUNTS, jsonObject.toString())
            }

        }
        mTvCount.setText(mCount.toString())
        Tools.msgBox(this@ProductDetailActivity, msg)
    }

    /**
     * The favourite listener stays attached here, so a value different from the current state also
     * calls the presenter's changeFav.
     */
    override fun changeFav(isFav: Boolean) {
        mBtnFav.isChecked = isFav
    }

    /**
     * The watermark view is created once; later resumes only ask it to update its info.
     */
    private fun setWaterMark() {
        if (markView == null) {
            markView = WaterMarkView.setWaterMark(this)
        } else {
            markView?.updateInfoIfNeed()
        }
    }

    private var mPresenter: ProDetailPresenter? = null
    internal var mDetailData: DetailData? = null
    private var mPid: String = ""
    private var markView: WaterMarkView? = null
    private var mUserData: UserData? = null
    /**
     * 0 by default, 1 or 2 from setUp; 2 selects the rush-price layout and the countdown.
     */
    private var type=0
    /**
     * Cart badge number, read from the cache in initView and raised by one per successful add.
     */
    private var mCount = 0

}
