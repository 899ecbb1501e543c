/*
 * Robolectric tests for browsing the shop: home floors, flash sales, news, the catalogue with its
 * search and filter, the tea-coin store by price band, the store map and product details. Screens
 * are reached by tapping views, the next screen is taken from Host.follow, a finished screen's
 * result is passed back with answer, and Host.idle lets loads finish. Texts are gathered from
 * visible views and compared with the server's seeded data, and Jobs.copies grows that data to
 * force a second page. The class-wide h1200dp qualifier gives a tall screen, so many rows are laid
 * out at once; two tests use smaller screens to reach load-more.
 */
package com.obvovex.cha

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.adapter.AllProAdapter
import com.obvovex.cha.adapter.CoinStoreListAdapter
import com.obvovex.cha.start.Host
import com.obvovex.cha.view.MainActivity
import com.obvovex.cha.view.WebViewActivity
import com.previewlibrary.GPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class BrowseJobsTest {
    /**
     * Category labels shown on catalogue rows; names drops them and prices to leave only product
     * names.
     */
    private val types = setOf("普洱生茶", "普洱熟茶", "红茶", "白茶", "茶器")

    /** The app started with the agreement accepted and the guide closed. */
    private fun start(): MainActivity {
        val main = Jobs.start()
        // The screen opened on start is closed so the tests begin on the main screen.
        Host.follow()?.finish()
        Host.idle(800)
        return main
    }

    private fun texts(v: View): List<String> {
        // Hidden or gone views and their children are skipped, so only what the user sees counts;
        // empty texts are dropped and the order is depth-first through the layout.
        if (v.visibility != View.VISIBLE) return emptyList()
        if (v is TextView) return listOfNotNull(v.text.toString().takeIf { it.isNotEmpty() })
        return if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    }

    /**
     * The failure message prints the whole list, so a miss shows what was there instead.
     */
    private fun has(t: List<String>, vararg s: String) = assertTrue("$t", t.containsAll(s.toList()))

    /** Product names on a catalogue page. */
    private fun names(v: View) = texts(v).filter { !it.startsWith("¥") && it !in types }

    /** The view under v showing exactly t. */
    private fun text(v: View, t: String): View =
        ArrayList<View>().also { v.findViewsWithText(it, t, View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text.toString() == t }

    /** The screen that asked for a result gets the one the other screen finished with. */
    private fun answer(to: Activity, from: Activity) {
        // The result code and intent the other screen finished with are handed to the asking
        // screen, then its reload is given time.
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        Host.idle(1000)
    }

    private fun floor(main: Activity, i: Int): View {
        val rv = main.findViewById<RecyclerView>(R.id.mRecyclerview)
        // findViewHolderForAdapterPosition gives null for rows not bound, so the list scrolls
        // there first; floor 1 holds the icon row, 3 the flash sales and 4 the news.
        rv.scrollToPosition(i)
        Host.idle(300)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Taps an icon of the home icon row. */
    private fun icon(main: Activity, name: String): Activity {
        (text(floor(main, 1), name).parent as View).findViewById<View>(R.id.mPic).performClick()
        // The opened screen is returned only after its loading had time to finish.
        return Host.follow()!!.also { Host.idle(1000) }
    }

    /**
     * requireView throws when the tab's fragment has no view yet.
     */
    private fun tab(all: Activity, i: Int): View =
        (all.findViewById<ViewPager>(R.id.mAllProViewPager).adapter as AllProAdapter).getItem(i).requireView()

    /** Logged in, back on the main screen, on the tea-coin tab. */
    private fun coinStore(): MainActivity {
        val main = start()
        // The log-in screen is closed and the user goes back to the main screen before switching
        // tabs.
        Jobs.login(main).finish()
        Jobs.back(main)
        main.findViewById<View>(R.id.coin).performClick()
        Host.idle(500)
        return main
    }

    /**
     * Each price band is a fragment of the coin store's pager, read like the catalogue tabs.
     */
    private fun band(main: Activity, i: Int): View =
        (main.findViewById<ViewPager>(R.id.mCoinStoreViewPager).adapter as CoinStoreListAdapter).getItem(i).requireView()

    private fun coinSearch(main: Activity, key: String) {
        main.findViewById<View>(R.id.mCoinSearch).performClick()
        val search = Host.follow()!!
        search.findViewById<EditText>(R.id.mBtnCoinSearch).setText(key)
        search.findViewById<View>(R.id.mBtnCoinSearch2).performClick()
        // The coin search screen closes itself on submit, unlike the catalogue search, which
        // answers with a result.
        assertTrue(search.isFinishing)
        Host.idle(1000)
    }

    private fun search(all: Activity, key: String) {
        all.findViewById<View>(R.id.mBtnSearch).performClick()
        val search = Host.follow()!!
        search.findViewById<EditText>(R.id.mEditSearch).setText(key)
        search.findViewById<View>(R.id.mTvSearch).performClick()
        answer(all, search)
    }

    private fun filter(all: Activity, vararg picks: String): Activity {
        all.findViewById<View>(R.id.mBtnChoose).performClick()
        val filter = Host.follow()!!
        Host.idle(800)
        // The "可购买" pick is a switch; every other pick is found by its exact text in the filter
        // window.
        for (p in picks) (if (p == "可购买") filter.findViewById(R.id.mSwitchFilter) else text(filter.window.decorView, p)).performClick()
        return filter
    }

    @Test
    fun homeFloorsShowAndAFloorPictureOpensItsProduct() {
        val main = start()
        // The home screen shows the icon row, the flash-sale floor and its sold count at once.
        has(Host.texts(main), "全部商品", "门店地图", "限时抢购", "早春头采生饼", "已售56饼")
        has(texts(floor(main, 4)), "茶讯", "春茶采摘季开启")
        (floor(main, 2) as ViewGroup).getChildAt(1).performClick()
        // The second child of the picture floor opens its product.
        val detail = Host.follow()!!
        Host.idle(800)
        has(Host.texts(detail), "旅行茶具套装", "¥220.0/套")
    }

    @Test
    fun rushListShowsFlashSalesAndOpensOne() {
        val main = start()
        Jobs.login(main)
        // 21 copies of the three kind-2 products make 24, more than one page.
        Jobs.copies(21, "s", "products") { ReflectionHelpers.getField<Int>(it, "kind") == 2 } // 24 flash sales: two pages
        text(floor(main, 3), "更多 >").performClick()
        val list = Host.follow()!!
        Host.idle(800)
        has(Host.texts(list), "早春头采生饼", "陈年熟砖", "白茶饼限量装", "抢购中", "已结束")
        // The second row opens its own product, not the first one.
        list.findViewById<RecyclerView>(R.id.mRecyclerViewRush).getChildAt(1).performClick()
        val detail = Host.follow()!!
        Host.idle(800)
        has(Host.texts(detail), "陈年熟砖", "¥139.0", "抢购中", "距结束 ")
        val rv = list.findViewById<RecyclerView>(R.id.mRecyclerViewRush)
        Jobs.loadMoreAfterAFailure(rv)
        // After a failed load the list still reaches all 24.
        assertEquals(24, rv.adapter!!.itemCount)
    }

    @Test
    fun rushListLoadFailureIsShown() {
        val main = start()
        Jobs.login(main)
        // The server is stopped before the list opens, so its first load fails.
        Host.server.stop()
        text(floor(main, 3), "更多 >").performClick()
        val list = Host.follow()!!
        Host.idle(1500)
        // The failure is shown as a text in the list screen.
        assertTrue(Host.texts(list).contains("网络连接失败，请检查您的网络连接"))
    }

    @Test
    fun newsTitleOpensTheNewsAndARowOpensItsPage() {
        val main = start()
        floor(main, 4).findViewById<View>(R.id.title).performClick()
        val news = Host.follow()!!
        Host.idle(800)
        has(Host.texts(news), "春茶采摘季开启", "茶币兑换规则更新", "商城公告")
        news.findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(1).performClick()
        val web = Host.follow()!!
        // News rows open the in-app web page with the news link in its "url" extra.
        assertEquals(WebViewActivity::class.java, web.javaClass)
        assertEquals("http://www.shop-backend.example/page/n2.html", web.intent.getStringExtra("url"))
    }

    @Test
    fun catalogueOpensOnTheLinkedCategoryAndARowOpensItsProduct() {
        val all = icon(start(), "普洱熟茶")
        // The linked category opens on tab 1, not on the first tab.
        assertEquals(1, all.findViewById<ViewPager>(R.id.mAllProViewPager).currentItem)
        // Each row gives name, price, then category, in that order.
        assertEquals(listOf("云岭熟茶砖", "¥198.0/块", "普洱熟茶", "宫廷熟沱", "¥88.0/个", "普洱熟茶", "老树熟散茶", "¥128.0/袋", "普洱熟茶"), texts(tab(all, 1)))
        tab(all, 1).findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()
        val detail = Host.follow()!!
        Host.idle(800)
        has(Host.texts(detail), "宫廷熟沱", "100克/个")
    }

    @Test
    fun searchByNameNarrowsEveryTabAndIsKeptInHistory() {
        val all = icon(start(), "全部商品")
        search(all, "生饼")
        // The search narrows tab 0 to the two matches.
        assertEquals(listOf("山韵经典生饼", "珍藏古树生饼"), names(tab(all, 0)))
        // A tab with no match shows no products.
        assertEquals(emptyList<String>(), names(tab(all, 3)))
        all.findViewById<View>(R.id.mBtnSearch).performClick()
        val search = Host.follow()!!
        // The search screen lists the last term in its history.
        assertTrue(Host.texts(search).contains("生饼"))
        search.onBackPressed()
        // Leaving search without a term answers too, and tab 0 then shows a product that does not
        // match, so the search was cleared.
        answer(all, search)
        assertTrue(names(tab(all, 0)).contains("生肖纪念饼"))
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    fun searchAfterLoadingMoreShowsOnlyTheMatches() {
        val all = icon(start(), "全部商品")
        // The wide, short screen lets a scroll reach load-more on tab 0.
        Jobs.loadMore(tab(all, 0).findViewById(R.id.recyclerView))
        search(all, "生饼")
        // After loading more, the search still shows only the two matches.
        assertEquals(listOf("山韵经典生饼", "珍藏古树生饼"), names(tab(all, 0)))
    }

    @Test
    fun filterNarrowsTheCatalogue() {
        val all = icon(start(), "全部商品")
        // The server is down while the filter opens, so its options fail to load; reset must still
        // work.
        Host.server.down = true
        filter(all).findViewById<View>(R.id.mBtnReset).performClick() // its options could not load
        Host.server.down = false
        val filter = filter(all, "经典系列")
        val year = filter.findViewById<Spinner>(R.id.mSpinnerFilterYear)
        year.setSelection(1)
        Host.idle(300)
        // Choosing a year fills the month spinner with more than one entry.
        assertTrue(filter.findViewById<Spinner>(R.id.mSpinnerFilterMonth).adapter.count > 1) // the year's months can be chosen
        year.setSelection(0)
        Host.idle(300)
        filter.findViewById<View>(R.id.mBtnFilter).performClick()
        answer(all, filter)
        // The series pick narrows both tabs.
        assertEquals(listOf("山韵经典生饼"), names(tab(all, 0)))
        assertEquals(listOf("云岭熟茶砖", "宫廷熟沱"), names(tab(all, 1)))
    }

    @Test
    fun reopenedFilterKeepsItsSavedChoicesAndResetDropsThem() {
        val main = start()
        Jobs.login(main)
        val all = icon(main, "普洱熟茶")
        // The second round picks nothing, yet the results stay the same, so the first round's
        // saved choices are kept.
        for (picks in listOf(arrayOf("常规销售", "可购买"), arrayOf())) {
            val filter = filter(all, *picks)
            filter.findViewById<View>(R.id.mBtnFilter).performClick()
            answer(all, filter)
            assertEquals(listOf("山韵经典生饼"), names(tab(all, 0)))
            assertEquals(listOf("云岭熟茶砖", "宫廷熟沱"), names(tab(all, 1)))
        }
        val filter = filter(all)
        filter.findViewById<View>(R.id.mBtnReset).performClick()
        filter.onBackPressed()
        Host.idle(800)
        tab(all, 1).findViewById<XRecyclerView>(R.id.recyclerView).refresh()
        Host.idle(800)
        // After reset and a refresh, tab 1 shows all three products again.
        assertEquals(listOf("云岭熟茶砖", "宫廷熟沱", "老树熟散茶"), names(tab(all, 1)))
    }

    @Test
    fun coinStoreListsTeaCoinGoodsByPriceBand() {
        val main = coinStore()
        // The first band lists five goods.
        assertEquals(5, band(main, 0).findViewById<RecyclerView>(R.id.mCoinListRecyclerView).adapter!!.itemCount)
        // The second band holds exactly one good.
        assertEquals(listOf("小青柑熟茶", "80.0/罐"), texts(band(main, 1)))
        band(main, 1).findViewById<RecyclerView>(R.id.mCoinListRecyclerView).getChildAt(0).performClick()
        val detail = Host.follow()!!
        Host.idle(800)
        has(Host.texts(detail), "小青柑熟茶", "¥80.0/罐", "¥98.0/罐")
    }

    @Test
    fun aPriceOnABandEdgeFallsInOneBandOnly() {
        val main = coinStore()
        assertFalse(texts(band(main, 1)).contains("青瓷品茗杯"))
        // The edge price is shown in the upper band only.
        assertTrue(texts(band(main, 2)).contains("青瓷品茗杯"))
    }

    @Test
    fun coinSearchNarrowsTheStoreAndIsKeptInHistory() {
        val main = coinStore()
        coinSearch(main, "壶")
        // The coin search narrows the first band to one match.
        assertEquals(listOf("朱泥紫砂壶", "260.0/把"), texts(band(main, 0)))
        main.findViewById<View>(R.id.mCoinSearch).performClick()
        // The term is kept in the coin search history.
        assertTrue(Host.texts(Host.follow()!!).contains("壶"))
    }

    @Test
    @Config(qualifiers = "h470dp")
    fun coinSearchAfterLoadingMoreShowsOnlyTheMatches() {
        val main = coinStore()
        Jobs.copies(21, "s", "products") { ReflectionHelpers.getField<Int>(it, "kind") == 1 } // 26 goods: two pages
        val list = band(main, 0).findViewById<XRecyclerView>(R.id.mCoinListRecyclerView)
        // Refresh loads the new copies into the list.
        list.refresh()
        Host.idle(800)
        Jobs.loadMore(list)
        // 26 means the first page of 20 plus the second page of 6.
        assertEquals(26, list.adapter!!.itemCount)
        Jobs.back(main)
        assertEquals(20, list.adapter!!.itemCount) // coming back reloads from page 1
        Jobs.loadMore(list)
        coinSearch(main, "壶")
        // After loading more and a search, only the match remains.
        assertEquals(listOf("朱泥紫砂壶", "260.0/把"), texts(band(main, 0)))
    }

    @Test
    fun storeMapListsTheShopsOfThePickedRegion() {
        val main = start()
        // Spinner and search results are checked against the grown list of shops.
        Jobs.copies(21, "s", "members") { ReflectionHelpers.getField<Int>(it, "region") == 330106 } // 23 shops in 杭州市: two pages
        val map = icon(main, "门店地图")
        Host.idle(1000)
        has(Host.texts(map), "浙江省", "杭州市", "西湖茶行", "上城茶舍")
        val shops = map.findViewById<RecyclerView>(R.id.mShopRecyclerView)
        val key = map.findViewById<EditText>(R.id.mEditSearchKey)
        // Loads the second page before searching.
        Jobs.loadMore(shops)
        key.setText("上城")
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Host.idle(1000)
        assertEquals(1, shops.adapter!!.itemCount) // a search after loading more shows its first page
        key.setText("")
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Host.idle(1000)
        Jobs.loadMore(shops) // a new region then starts from its first page
        // City first, then province, so the new province's shops replace the old list.
        map.findViewById<Spinner>(R.id.mCitySpinner).setSelection(1)
        Host.idle(1000)
        map.findViewById<Spinner>(R.id.mProvinceSpinner).setSelection(1)
        Host.idle(1000)
        val t = Host.texts(map)
        // The new province shows its city and its two shops.
        has(t, "云南省", "西双版纳州", "景洪普洱坊", "勐海茶厂直营店")
        assertTrue(t.indexOf("云南省") < t.indexOf("西双版纳州")) // province left of city
        assertFalse(t.contains("西湖茶行"))
    }

    @Test
    fun productDetailsOfTheThreeKindsAndFullScreenPictures() {
        val main = start()
        Jobs.login(main)
        val rt = "http://www.xgtea.net/api/services/app/"
        val normal = Jobs.open(main, rt + "mobileAppIndexService/GetProductRelease?id=1001")
        Host.idle(800)
        has(Host.texts(normal), "山韵经典生饼", "¥228.0/饼", "¥268.0/饼", "配额：不限配额")
        // The first pager picture opens the full-screen preview.
        normal.findViewById<ViewPager>(R.id.mProViewPager).getChildAt(0).performClick()
        val preview = Host.follow()!!
        assertEquals(GPreviewActivity::class.java, preview.javaClass)
        // "1/3" shows the product has three pictures, starting at the first.
        assertTrue(Host.texts(preview).contains("1/3"))
        val coin = Jobs.open(main, rt + "mobileAppCBProductService/GetCBProductRelease?id=2003")
        Host.idle(800)
        // The coin product detail shows its own price.
        has(Host.texts(coin), "朱泥紫砂壶", "¥260.0/把")
        val rush = Jobs.open(main, rt + "mobileAppQGProductService/GetQGProductRelease?id=3001")
        Host.idle(800)
        // A flash-sale detail shows its price, state, countdown and quota.
        has(Host.texts(rush), "早春头采生饼", "¥199.0", "抢购中", "距结束 ", "配额：2")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, rush, "performPause") // the user leaves: the countdown stops
        val left = rush.findViewById<TextView>(R.id.mTvSecond).text.toString()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After two seconds of main-looper time, the seconds text has not changed.
        assertEquals(left, rush.findViewById<TextView>(R.id.mTvSecond).text.toString())
    }

    @Test
    fun detailCartBadgeShowsTheCartCount() {
        val main = start()
        Jobs.login(main).finish()
        Jobs.back(main)
        val rt = "http://www.xgtea.net/api/services/app/mobileAppIndexService/GetProductRelease?id="
        val first = Jobs.open(main, rt + "1001")
        Host.idle(800)
        // Adds the first product to the cart.
        first.findViewById<View>(R.id.mBtnAddCart).performClick()
        Host.idle(800)
        first.finish()
        Jobs.back(main)
        val next = Jobs.open(main, rt + "1002")
        Host.idle(800)
        // Another product's detail shows the cart count of 1 on its badge.
        assertEquals("1", next.findViewById<TextView>(R.id.mTvCount).text.toString())
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.mTvCount).visibility)
    }

    @Test
    fun followedProductStaysFollowedWhenTheUserComesBack() {
        val main = start()
        Jobs.login(main)
        val link = "http://www.xgtea.net/api/services/app/mobileAppIndexService/GetProductRelease?id=1001"
        val detail = Jobs.open(main, link)
        Host.idle(800)
        val fav = detail.findViewById<CompoundButton>(R.id.mBtnFav)
        fav.performClick()
        Host.idle(800)
        Jobs.back(detail)
        // After going back, the button is still checked on six checks 150 apart, so a late reply
        // does not uncheck it.
        repeat(6) { assertTrue(fav.isChecked); Host.idle(150) }
        val again = Jobs.open(main, link)
        Host.idle(800)
        // A new detail screen loads the followed state from the server.
        assertTrue(again.findViewById<CompoundButton>(R.id.mBtnFav).isChecked)
    }
}
