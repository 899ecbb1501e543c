/*
 * Hosts the app's five-tab main screen. A ViewPager of fragments is kept in step with a
 * RadioGroup, three badge views are fed from cached count JSON, and an ad image overlay has a skip
 * button. Until the agreement flag is stored, onCreate shows an agreement dialog instead of
 * building the screen; agreeing stores the flag and calls setUp, and refusing twice finishes the
 * activity. setUp builds the views, requests permissions, installs a global exception handler that
 * reports to CrashReport, and starts LoadPresenter; the LoadView overrides then update the ad and
 * badges. Badge counts are reread from the cache in onResume and whenever a CART_UP bus event
 * arrives.
 */
package com.obvovex.cha.view

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.iface.LoadView
import com.obvovex.cha.presenter.LoadPresenter
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.PreferencesProcess
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.fragment.CoinStoreFragment
import com.obvovex.cha.view.fragment.HomeFragmemt
import com.obvovex.cha.view.fragment.OrderFragment
import com.obvovex.cha.view.fragment.ShoppingCartFragment
import com.obvovex.cha.view.fragment.UserCenterFragment
import com.obvovex.cha.view.widget.MDCoustomDialog
import com.squareup.otto.Subscribe
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.crashreport.CrashReport
import com.wanjian.cockroach.Cockroach
import com.zyyoona7.lib.getScreenWidth
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import q.rorbin.badgeview.QBadgeView
import java.util.ArrayList

/**
 * Stays registered on the Otto bus from onCreate to onDestroy, so onPostEvent can run even while
 * the agreement dialog is still open and setUp has not yet run.
 */
class MainActivity : BaseActivity(), LoadView {
    /**
     * Assigned only in setUp; loadData dereferences it with !!, so loadData must not run before
     * setUp.
     */
    private var mPresent: LoadPresenter?=null
    /**
     * The three badges are created in onCreate before any use, and each update calls bindTarget
     * again on the same view with the same target.
     */
    private var mBadge: QBadgeView? = null
    private var mBadgeOrder: QBadgeView? = null
    private var mBadgeMe: QBadgeView? = null
    /**
     * Holds the pages in tab order, from index 0 (home) to 4 (user center), matching the
     * currentItem values set by the radio listener and the child indexes used in onPageSelected.
     */
    private val mFragments: ArrayList<Fragment> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registration happens before the agreement check, so bus events are delivered even if the
        // user never agrees.
        BusProvider.getInstance().register(this)
        
        mBadge = QBadgeView(applicationContext)
        mBadgeOrder = QBadgeView(applicationContext)
        mBadgeMe = QBadgeView(applicationContext)
        
        // Check if user has accepted the agreement
        if (!PreferencesProcess.getBoolean(PreferencesProcess.AGREEMENT_ACCEPTANCE, false)) {
            // The screen, permissions and presenter are not set up until the Agree button calls
            // setUp.
            showAgreementDialog()
        } else {
            setUp()
        }
    }

    override fun initView() {
        val home = HomeFragmemt()
        val coinstore = CoinStoreFragment()
        val cart = ShoppingCartFragment()
        val order = OrderFragment()
        val user = UserCenterFragment()
        mFragments.add(home)
        mFragments.add(coinstore)
        mFragments.add(cart)
        mFragments.add(order)
        mFragments.add(user)
        // The cache key firstLauncher holds a version code. An empty value opens the guide. A
        // numeric value opens the guide when it differs from the installed code, e.g. cached "12"
        // with installed 13.
        var firstVersion =ACache.get(applicationContext).getAsString("firstLauncher")
        if(firstVersion.isNullOrEmpty()){
            startActivity<GuideActivity>()
        }else{
            if(Tools.isNumeric(firstVersion)){
                if(Tools.getVersionCode(applicationContext)!=firstVersion!!.toInt()){
                    startActivity<GuideActivity>()
                }
            }else{
                // A non-numeric value is replaced with the current version code without opening
                // the guide, so the next start compares against a number.
                ACache.get(applicationContext).put("firstLauncher",Tools.getVersionCode(applicationContext).toString())
            }
        }

        findViewById<ViewPager>(R.id.mMainViewPager).adapter = HomePagerAdapter(mFragments, supportFragmentManager)
        // With five pages, a limit of 5 keeps every fragment attached, so switching tabs does not
        // rebuild them.
        findViewById<ViewPager>(R.id.mMainViewPager).offscreenPageLimit = 5
        findViewById<RadioGroup>(R.id.mMainRadioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.home -> findViewById<ViewPager>(R.id.mMainViewPager).currentItem = 0
                R.id.coin -> findViewById<ViewPager>(R.id.mMainViewPager).currentItem = 1
                R.id.cart -> findViewById<ViewPager>(R.id.mMainViewPager).currentItem = 2
                R.id.order -> findViewById<ViewPager>(R.id.mMainViewPager).currentItem = 3
                R.id.user -> findViewById<ViewPager>(R.id.mMainViewPager).currentItem = 4
            }
        }
        findViewById<ViewPager>(R.id.mMainViewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
              
            }

            // Swiping checks the radio button at the same child index. This relies on the
            // RadioGroup's children being exactly the five buttons in page order. Checking it
            // fires the listener above, which sets currentItem to the page already shown.
            override fun onPageSelected(position: Int) {
                val rb = findViewById<RadioGroup>(R.id.mMainRadioGroup).getChildAt(position) as RadioButton
                rb.isChecked = true
            }
        })
        // The cart button also sets page 2 on a plain click, which covers a click on an already
        // checked button, where the checked-change listener does not fire.
        findViewById<RadioButton>(R.id.cart).setOnClickListener {
            findViewById<ViewPager>(R.id.mMainViewPager).currentItem = 2
        }
        // Hides the overlay at once. Timers that loadAvd or onError already posted still run
        // later, on views that are already gone.
        findViewById<TextView>(R.id.mBtnSkip).setOnClickListener {
            mAdv.visibility = View.GONE
            mBtnSkip.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * A missing cache hides all three badges. Otherwise only a nonzero count is shown and a zero
     * leaves that badge as it was. fastjson's getIntValue gives 0 for a missing key, so
     * {"shopCartCount":3} shows 3 on the cart badge and leaves the other two badges unchanged.
     */
    override fun onResume() {
        super.onResume()
        val data=ACache.get(applicationContext).getAsString(Config.CART_COUNTS)
        if(data.isNullOrEmpty()){
            mBadge!!.bindTarget(mCount).hide(true)
            mBadgeOrder!!.bindTarget(mCountOrder).hide(true)
            mBadgeMe!!.bindTarget(mCountMe).hide(true)
        }else {
            val json = JSON.parseObject(data)
            val count = json.getIntValue("shopCartCount")
            if (count != 0) {
                mBadge!!.bindTarget(mCount).badgeNumber = count
            }
            val countOrder = json.getIntValue("orderCount")
            if (countOrder != 0) {
                mBadgeOrder!!.bindTarget(mCountOrder).badgeNumber = countOrder
            }
            val countMe = json.getIntValue("meCount")
            if (countMe != 0) {
                mBadgeMe!!.bindTarget(mCountMe).badgeNumber = countMe
            }
        }
    }

    /**
     * Only CART_UP is handled. It rereads Config.CART_COUNTS from the cache, so it shows whatever
     * is stored when the event is delivered. Unlike onResume, a zero count hides the badge, and a
     * missing cache changes nothing.
     */
    @Subscribe
    fun onPostEvent(ev: BusEvent) {
        when (ev.action) {
            Config.CART_UP -> {
                val data=ACache.get(applicationContext).getAsString(Config.CART_COUNTS)
                if(!data.isNullOrEmpty()){
                    val json = JSON.parseObject(data)
                    val count = json.getIntValue("shopCartCount")
                    if (count != 0) {
                        mBadge!!.bindTarget(mCount).badgeNumber = count
                    }else{
                        mBadge!!.bindTarget(mCount).hide(true)
                    }
                    val countOrder = json.getIntValue("orderCount")
                    if (countOrder != 0) {
                        mBadgeOrder!!.bindTarget(mCountOrder).badgeNumber = countOrder
                    }else{
                        mBadgeOrder!!.bindTarget(mCountOrder).hide(true)
                    }
                    val countMe = json.getIntValue("meCount")
                    if (countMe != 0) {
                        mBadgeMe!!.bindTarget(mCountMe).badgeNumber = countMe
                    }else{
                        mBadgeMe!!.bindTarget(mCountMe).hide(true)
                    }
                }
            }
        }
    }

    override fun setUp() {
        initView()
        // The empty subscribe only triggers the permission request; its result is not used here.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).subscribe { }
        //全局异常
        Cockroach.install(object : Cockroach.ExceptionHandler {
            // handlerException内部建议手动try{  你的异常处理逻辑  }catch(Throwable e){ } ，以防handlerException内部再次抛出异常，导致循环调用handlerException
            override fun handlerException(thread: Thread, e: Throwable) {
                // The report is posted to the main looper, so it runs on the UI thread whichever
                // thread threw.
                Handler(Looper.getMainLooper()).post { try { CrashReport.postCatchedException(e) } catch (e: Throwable) { } }
            }
        })
        // The presenter is created after initView, so the views that its callbacks touch already
        // exist.
        mPresent = LoadPresenter(applicationContext,this)
        loadData()
    }

    override fun loadData() {
        mPresent!!.loadData()
    }

    override fun refreshView() {
        // Sets the cart badge to the fixed value 12, replacing any count that was read from the
        // cache.
        mBadge!!.bindTarget(mCount).badgeNumber = 12
    }

    override fun onError(msg: String) {
        // Only the ad image is hidden, after 500 ms; the skip button's visibility is not changed
        // here.
        findViewById<ImageView>(R.id.mAdv).postDelayed({
            mAdv.visibility=View.GONE
        },500)
    }

    override fun loadAvd(bannerImg: String) {
        super.loadAvd(bannerImg)
        // An empty URL hides the ad after 800 ms, a failed download at once. A loaded image stays
        // for 3000 ms, unless the skip button hides it sooner.
        if (bannerImg.isNotEmpty()) {
            mAdv.visibility = View.VISIBLE
            mBtnSkip.visibility = View.VISIBLE
            // asBitmap with a SimpleTarget passes the decoded bitmap to onResourceReady instead of
            // loading straight into the ImageView, so the 3000 ms hide timer starts only once the
            // image has been set.
            Glide.with(applicationContext).load(bannerImg).asBitmap().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    if (null != resource) {
                        findViewById<ImageView>(R.id.mAdv).setImageBitmap(resource)
                        findViewById<ImageView>(R.id.mAdv).postDelayed({
                            mAdv.visibility=View.GONE
                            mBtnSkip.visibility=View.GONE
                        },3000)
                    }
                }

                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    mAdv.visibility=View.GONE
                    mBtnSkip.visibility=View.GONE
                }
            })
        }else{
            findViewById<ImageView>(R.id.mAdv).postDelayed({
                mAdv.visibility=View.GONE
                mBtnSkip.visibility=View.GONE
            },800)
        }
    }

    private fun showAgreementDialog() {
        val dialog = MDCoustomDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_agreement, null)
        
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val btnAgree = view.findViewById<TextView>(R.id.btn_agree)
        val btnDisagree = view.findViewById<TextView>(R.id.btn_disagree)
        
        // Setup clickable spans for URLs
        val spanStr = SpannableStringBuilder(getString(R.string.str_user_agreement))
        // Span positions are looked up in this built-in copy of the agreement text
        val text = "感谢您选择使用示例品牌应用！我们非常重视您的个人信息以及隐私安全。为了更好的保障您的个人权益，在您使用我们的产品前，请您认证阅读《用户服务协议》《隐私声明》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。在使用示例品牌应用的过程中，我们基于您的授权会获取您的以下权限，您有权拒绝或取消授权：\\n1、位置信息：为您寻找周边示例品牌专卖店；\\n2、相机与图片：在您申请加入示例品牌以及给我们反馈建议时我们需要您提供相关图片信息"
        
        // 用户服务协议
        val key1 = "《用户服务协议》"
        // The clickable range is taken from the position of key1 in text: if it starts at index n,
        // the span covers n up to n+8, since the key is 8 characters long.
        val start1 = text.indexOf(key1)
        // Clickable draws the phrase in the es_bl color without an underline, and tapping it opens
        // the agreement page through the router.
        spanStr.setSpan(Clickable(resources.getColor(R.color.es_bl), View.OnClickListener {
            Routers.open(this@MainActivity, "http://www.brand.example/Agreement")
        }), start1, start1 + key1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        // 隐私声明
        val key2 = "《隐私声明》"
        // The same method as key1, with a 6-character key, so the span runs from start2 to
        // start2+6.
        val start2 = text.indexOf(key2)
        spanStr.setSpan(Clickable(resources.getColor(R.color.es_bl), View.OnClickListener {
            Routers.open(this@MainActivity, "http://www.brand.example/Privacy")
        }), start2, start2 + key2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        tvContent.text = spanStr
        // ClickableSpan taps reach onClick only when the TextView uses LinkMovementMethod.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        
        // The flag is stored before setUp runs, so later launches go straight to setUp from
        // onCreate.
        btnAgree.setOnClickListener {
            dialog.dismiss()
            PreferencesProcess.putBoolean(PreferencesProcess.AGREEMENT_ACCEPTANCE, true)
            setUp()
        }
        
        // Refusing does not store anything; it only swaps this dialog for the confirmation dialog.
        btnDisagree.setOnClickListener {
            dialog.dismiss()
            showDisagreeConfirmDialog()
        }
        
        dialog.setCustomView(view)
        // The width is 80% of the screen, e.g. 1080 px gives 864 px; the height wraps the content.
        dialog.setDialog_width((this.getScreenWidth() * 0.8f).toInt())
        dialog.setDialog_height(WRAP_CONTENT)
        dialog.setBackgroundColor(Color.TRANSPARENT)
        dialog.setGravity(Gravity.CENTER)
        dialog.create()
        // Dialog cannot be dismissed by back button
        dialog.getDialog().setCancelable(false)
        dialog.show()
    }
    
    private fun showDisagreeConfirmDialog() {
        // Offers a second chance. "Check again" opens a new agreement dialog, and refusing again
        // finishes the activity without storing the flag, so the agreement appears again on the
        // next launch.
        val dialog = MDCoustomDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_disagree_confirm, null)
        
        val btnCheckAgain = view.findViewById<TextView>(R.id.btn_check_again)
        val btnDisagreeAgain = view.findViewById<TextView>(R.id.btn_disagree_again)
        
        btnCheckAgain.setOnClickListener {
            dialog.dismiss()
            showAgreementDialog()
        }
        
        btnDisagreeAgain.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        
        dialog.setCustomView(view)
        dialog.setDialog_width((this.getScreenWidth() * 0.8f).toInt())
        dialog.setDialog_height(WRAP_CONTENT)
        dialog.setGravity(Gravity.CENTER)
        dialog.create()
        // Dialog cannot be dismissed by back button
        dialog.getDialog().setCancelable(false)
        dialog.show()
    }
    
    /**
     * A ClickableSpan that forwards taps to the given listener. Its single onClick(View) serves
     * both ClickableSpan and View.OnClickListener, and updateDrawState sets the text color and
     * turns off the default link underline.
     */
    class Clickable(private val textColor: Int, private val listener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {
        override fun onClick(view: View) {
            listener.onClick(view)
        }
        
        override fun updateDrawState(ds: TextPaint) {
            ds.color = textColor
            ds.isUnderlineText = false
        }
    }
}
