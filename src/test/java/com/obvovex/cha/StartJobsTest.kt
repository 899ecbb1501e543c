/*
 * Robolectric tests of the launch path. Each test starts MainActivity against a fresh shop server,
 * mostly through Jobs.start. It then drives the agreement dialog, the guide pager, the launch
 * advert, the bottom tabs and the badges as a user would. Finally it checks the preference, the
 * cache and the screens that result. Screens a step starts are read with Host.follow(), so most
 * tests read once after starting to take the guide that a first launch opens, before looking at
 * later screens. The private helpers relaunch MainActivity, reach a home pager page's view and
 * read the number on the badge bound beside a view.
 */
package com.obvovex.cha

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.obvovex.cha.start.Host
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.PreferencesProcess
import com.obvovex.cha.view.GuideActivity
import com.obvovex.cha.view.HomePagerAdapter
import com.obvovex.cha.view.MainActivity
import com.obvovex.cha.view.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import q.rorbin.badgeview.QBadgeView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @Test
    fun acceptingTheAgreementStoresItAndOpensTheGuide() {
        val main = Jobs.start()
        // The default false makes the assertion fail when the key was never written, not only when
        // it holds false.
        assertTrue(PreferencesProcess.getBoolean("AgreementAcceptance", false))
        assertEquals(GuideActivity::class.java, Host.follow()!!.javaClass)
        assertEquals(null, Host.dialog(main))
    }

    @Test
    fun refusingTwiceQuits() {
        val main = Jobs.start(accept = false)
        Host.dialog(main)!!.findViewById<View>(R.id.btn_disagree).performClick()
        // The first refusal leaves a second dialog with its own button, and only that second
        // refusal finishes the main screen.
        Host.dialog(main)!!.findViewById<View>(R.id.btn_disagree_again).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theAgreementLinksOpenTheWebPage() {
        val main = Jobs.start(accept = false)
        val text = Host.dialog(main)!!.findViewById<TextView>(R.id.tv_content).text as Spanned
        // getSpans does not promise text order, so sorting by start makes index 1 the second link
        // in the text, the privacy statement.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《用户服务协议》", "《隐私声明》"), spans.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        spans[1].onClick(main.window.decorView)
        val web = Host.follow() as WebViewActivity
        // The WebView is looked up as the first child of the content frame, the view the web
        // screen set as its content.
        val view = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("http://www.brand.example/Privacy", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun theGuidePagesToItsButtonAndShowsOnlyOnFirstLaunch() {
        Jobs.start()
        val guide = Host.follow() as GuideActivity
        val pager = guide.findViewById<ViewPager>(R.id.mViewPagerGuide)
        val over = guide.findViewById<View>(R.id.mBtnOver)
        // With 3 pages, the finish button stays hidden on the middle page (index 1) and is tapped
        // on the last one (index 2).
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 1
        assertEquals(View.GONE, over.visibility)
        pager.currentItem = 2
        over.performClick()
        assertTrue(guide.isFinishing)
        // A relaunch that starts no screen gives null, so the guide does not come back once
        // finished.
        assertNull(launch())
    }

    @Test
    fun theGuideReturnsForANewVersionAndNotForAnOddStoredValue() {
        val main = Jobs.start()
        Host.follow()
        // The stored launch marker is overwritten: "7" brings the guide back on the next launch,
        // while "old" brings it on neither of two launches.
        ACache.get(main).put("firstLauncher", "7")
        assertEquals(GuideActivity::class.java, launch()!!.javaClass)
        ACache.get(main).put("firstLauncher", "old")
        assertNull(launch())
        assertNull(launch())
    }

    @Test
    fun theLaunchAdvertShowsTheServersImageUntilSkipped() {
        val main = Jobs.start()
        val adv = main.findViewById<ImageView>(R.id.mAdv)
        // Waits up to 100 × 20 ms = 2 s of looper time for the server's image to arrive, then
        // stops polling once a drawable is set.
        for (i in 0 until 100) if (adv.drawable == null) Host.idle(20)
        assertTrue(adv.drawable != null && adv.visibility == View.VISIBLE)
        main.findViewById<View>(R.id.mBtnSkip).performClick()
        assertEquals(listOf(View.GONE, View.GONE), listOf(adv.visibility, main.findViewById<View>(R.id.mBtnSkip).visibility))
    }

    @Test
    fun theLaunchAdvertHidesItselfAfterThreeSeconds() {
        val main = Jobs.start()
        val adv = main.findViewById<ImageView>(R.id.mAdv)
        for (i in 0 until 100) if (adv.drawable == null) Host.idle(20)
        assertEquals(View.VISIBLE, adv.visibility)
        // Advancing the main looper clock by 3 s runs the delayed hide without any tap on skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(View.GONE, View.GONE), listOf(adv.visibility, main.findViewById<View>(R.id.mBtnSkip).visibility))
    }

    @Test
    fun theTabsSwitchThePagerAndTheBadgesShowTheServersCounts() {
        // The controller is built by hand rather than through Jobs.start, so that it can later be
        // paused, resumed and destroyed.
        Host.serve()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        Host.dialog(main)!!.findViewById<View>(R.id.btn_agree).performClick()
        Host.idle(500)
        Host.follow()
        val pager = main.findViewById<ViewPager>(R.id.mMainViewPager)
        val tabs = listOf(R.id.home, R.id.coin, R.id.cart, R.id.order, R.id.user)
        // Going from the last tab down to the first makes each click a real page change, since
        // page 0 is current at the start.
        for (i in 4 downTo 0) {
            main.findViewById<RadioButton>(tabs[i]).performClick()
            assertEquals(i, pager.currentItem)
        }
        // The link also runs the other way: setting the pager checks the matching tab.
        pager.currentItem = 3
        assertTrue(main.findViewById<RadioButton>(R.id.order).isChecked)
        assertEquals(View.VISIBLE, page(main, 3).findViewById<View>(R.id.mNeedLogin).visibility)
        Jobs.login(main)
        // Pausing and resuming makes the main screen read the counts again now that a user is
        // logged in, and the idle lets the answers arrive.
        screen.pause().resume()
        Host.idle(1000)
        assertEquals(listOf(0, 1, 4), listOf(R.id.mCount, R.id.mCountOrder, R.id.mCountMe).map { badge(main, it) })
        main.findViewById<RadioButton>(R.id.user).performClick()
        assertTrue(Host.texts(main).contains("张明"))
        screen.pause().stop().destroy()
        // The bus keeps its handlers by event class, and each handler's "target" is the object
        // that registered it.
        val handlers = ReflectionHelpers.getField<Map<Class<*>, Set<Any>>>(BusProvider.getInstance(), "handlersByType")[BusEvent::class.java].orEmpty()
        assertFalse(handlers.any { ReflectionHelpers.getField<Any>(it, "target") === main }) // a closed main screen leaves the bus
    }

    @Test
    fun anExpiredLoginAsksToLogInOnTheCoinStoreToo() {
        val main = Jobs.start()
        Host.follow()
        Jobs.login(main)
        // A fresh server no longer knows the stored login, so the relaunched screen meets an
        // expired login.
        Host.serve()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.idle(1000)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(1, 3).map { page(again, it).findViewById<View>(R.id.mNeedLogin).visibility })
    }

    private fun launch(): android.app.Activity? {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Gives null when this launch started no other screen.
        return Host.follow()
    }

    private fun page(main: MainActivity, i: Int) =
        (main.findViewById<ViewPager>(R.id.mMainViewPager).adapter as HomePagerAdapter).getItem(i).requireView()

    private fun badge(main: MainActivity, id: Int): Int {
        val box = main.findViewById<View>(id).parent as ViewGroup
        // The badge is found among the siblings of the view, in the view's parent, and single()
        // fails if there is no badge there or more than one.
        return (0 until box.childCount).map { box.getChildAt(it) }.filterIsInstance<QBadgeView>().single().badgeNumber
    }
}
