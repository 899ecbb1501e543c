package com.obvovex.cha

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.start.Host
import com.obvovex.cha.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BusinessJobsTest {
    // Spinners report a selection on layout, as on a device (Robolectric's default reports it at once, and again on layout).
    @Before
    fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }

    @After
    fun back() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    /** Starts the app, logs in, comes back to the main screen (resumed) and shows the Me tab. */
    private fun me(name: String = "zhangming", pwd: String = "123456"): MainActivity {
        val main = Jobs.start()
        Host.follow()
        Jobs.login(main, name, pwd)
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        ReflectionHelpers.callInstanceMethod<Unit>(main, "onPostResume")
        main.findViewById<RadioButton>(R.id.user).performClick()
        Host.idle(800)
        return main
    }

    /** Taps row i of the Me menu and returns the screen it opens. */
    private fun row(main: MainActivity, i: Int): Activity {
        val list = main.findViewById<ListView>(R.id.mUserListView)
        list.performItemClick(list.getChildAt(i), i, 0)
        return Host.follow()!!
    }

    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun type(a: Activity, vararg f: Pair<Int, String>) = f.forEach { a.findViewById<EditText>(it.first).setText(it.second) }

    private fun said(a: Activity): String = (Host.dialog(a)?.findViewById<TextView>(android.R.id.message)?.text ?: "").toString()

    private fun texts(v: View?): List<String> =
        if (v is TextView) listOf(v.text.toString()) else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOf()

    private fun holder(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        Host.idle(300)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Picks the picture put in the device's Pictures folder through the image picker opened by button. */
    private fun pick(a: Activity, button: Int) {
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tea.png").run {
            parentFile!!.mkdirs()
            if (!exists()) outputStream().use { Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        tap(a, button)
        val p = Host.follow()!!
        val root = p.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (root.getChildAt(1) as GridView).run { performItemClick(getChildAt(0), 0, 0) }
        (root.getChildAt(0) as Button).performClick()
        shadowOf(a).receiveResult(p.intent, shadowOf(p).resultCode, shadowOf(p).resultIntent)
        Host.idle(300)
    }

    /** Opens the region picker with button and taps the first province, city and district. */
    private fun region(a: Activity, button: Int) {
        tap(a, button)
        Host.idle(800)
        val d = Host.dialog(a)!!
        for (id in intArrayOf(R.id.mCity, R.id.mCity2, R.id.mCity3)) {
            Host.idle(200)
            d.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cityName).performClick()
        }
    }

    @Test
    fun job37CapitalRecordsShowTheMonthsMoney() {
        val cap = row(me(), 0)
        val day = LocalDate.now().minusDays(5) // the seeded recharge of 2000
        if (day.year != LocalDate.now().year) cap.findViewById<Spinner>(R.id.mUserCapitalYear).setSelection(1)
        Host.idle(500)
        println(Host.texts(cap))
        holder(cap.findViewById(R.id.mRecyclerViewCapital), day.monthValue - 1).findViewById<View>(R.id.mTv5).performClick()
        val rec = Host.follow()!!
        Host.idle(500)
        println(Host.texts(rec))
        Host.screenshot(rec, "records")
        assertTrue(Host.texts(rec).containsAll(listOf("金额", "茶币", "充值", "2000.0")))
    }

    @Test
    fun job38RechargeLeadsToThePaymentOfTheChosenAmount() {
        val cap = row(me(), 0)
        shadowOf(cap).clickMenuItem(R.id.action_recharge)
        val r = Host.follow()!!
        tap(r, R.id.mBtnRecharge)
        assertEquals("请选择或者输入充值金额。", said(r))
        tap(r, R.id.mCheckbox2)
        tap(r, R.id.mBtnRecharge)
        val pay = Host.follow()!!
        assertEquals("¥1000.0", pay.findViewById<TextView>(R.id.mPayPrice).text.toString())
    }

    @Test
    fun job39ShopInfoAndChangeAndTransferRequests() {
        val store = row(me(), 2)
        Host.idle(500)
        println(Host.texts(store))
        assertTrue(Host.texts(store).containsAll(listOf("西湖茶行", "龙井路18号")))
        shadowOf(store).clickMenuItem(R.id.action_change)
        type(store, R.id.mEditCondition to "扩大经营")
        tap(store, R.id.mBtnApplyChange)
        assertEquals("请按需求填写内容", said(store))
        type(store, R.id.mEditSubDesc to "店名改为西湖茶庄")
        tap(store, R.id.mBtnApplyChange)
        Host.idle(600)
        println(said(store))
        assertTrue(said(store).startsWith("提交成功"))
        tap(store, R.id.mSwitch1)
        type(store, R.id.mEditApplyName to "王五", R.id.mEditApplyPhone to "13900000009")
        tap(store, R.id.mBtnApplyChange)
        Host.idle(600)
        val apps = Host.server.applications()
        println(apps)
        assertTrue(apps.contains("店名改为西湖茶庄") && apps.contains("\"receiverName\":\"王五\""))
    }

    @Test
    fun job40QuotaRollBackSendsTheTypedCount() {
        val q = row(me(), 6)
        Host.idle(500)
        println(Host.texts(q))
        val list = q.findViewById<XRecyclerView>(R.id.mRecyclerViewQuota)
        holder(list, 0).findViewById<View>(R.id.btn).performClick()
        val d = Host.dialog(q) as androidx.appcompat.app.AlertDialog
        d.findViewById<EditText>(R.id.count)!!.setText("3")
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Host.idle(800)
        println(said(q))
        assertEquals("已退回配额3，剩余7", said(q))
        list.refresh()
        Host.idle(600)
        assertTrue(Host.texts(q).contains("配额存量:7"))
    }

    @Test
    fun job41PassingAnAuditLeavesThePendingList() {
        val audit = row(me(), 4) as AppCompatActivity
        audit.findViewById<ViewPager>(R.id.mViewPageUserCheck).currentItem = 1
        Host.idle(600)
        val pending = audit.supportFragmentManager.fragments.first { it.arguments!!.getInt("type") == 1 }.view!!.findViewById<XRecyclerView>(R.id.mRecyclerViewOrderCheck)
        val n = pending.adapter!!.itemCount
        println(texts(pending))
        holder(pending, 0).performClick()
        val detail = Host.follow()!!
        Host.idle(500)
        println(Host.texts(detail))
        tap(detail, R.id.mBtnCheck)
        val d = Host.dialog(detail) as AlertDialog
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idle(100)
        assertEquals("请填写审核意见", said(detail))
        tap(detail, R.id.mBtnCheck)
        val d2 = Host.dialog(detail) as AlertDialog
        findEdit(d2.window!!.decorView)!!.setText("同意发货")
        d2.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idle(800)
        println(said(detail)); println(Host.texts(detail))
        assertTrue(said(detail).endsWith("审核通过"))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mBtnCheck).visibility)
        pending.refresh()
        Host.idle(600)
        assertEquals(n - 1, pending.adapter!!.itemCount)
    }

    private fun findEdit(v: View): EditText? =
        if (v is EditText) v else if (v is ViewGroup) (0 until v.childCount).asSequence().mapNotNull { findEdit(v.getChildAt(it)) }.firstOrNull() else null

    @Test
    fun job42SubordinateOrdersAreTheChosenMembers() {
        val vip = row(me(), 5)
        Host.idle(600)
        println(Host.texts(vip))
        val list = vip.findViewById<RecyclerView>(R.id.mRecyclerViewVIP)
        holder(list, 1).performClick()
        val orders = Host.follow()!!
        Host.idle(600)
        println(Host.texts(orders))
        assertTrue(Host.texts(orders).contains("云岭熟茶砖"))
        assertFalse(Host.texts(orders).contains("宫廷熟沱"))
    }

    private fun applyScreen(button: Int): Activity {
        val all = row(me(), 8)
        tap(all, button)
        return Host.follow()!!
    }

    @Test
    fun job43SpecialtyStoreApplicationUploadsItsPictures() {
        val a = applyScreen(R.id.mSpecialtyStore)
        type(a, R.id.mEditName to "赵六", R.id.mEditPhone to "13900000001")
        tap(a, R.id.mBtnApply)
        assertEquals("请按需求上传图片", said(a))
        region(a, R.id.mCitySelect)
        pick(a, R.id.mBtnAdd1); pick(a, R.id.mBtnShop); pick(a, R.id.mBtnShopIn)
        tap(a, R.id.mBtnApply)
        Host.idle(2000)
        println(said(a))
        assertTrue(said(a).startsWith("提交成功"))
        println(Host.server.applications())
    }

    @Test
    fun job44ShoppeApplication() {
        val a = applyScreen(R.id.mShoppe)
        type(a, R.id.mEditNameShoppe to "钱七")
        region(a, R.id.mCitySelectShoppe)
        pick(a, R.id.mBtnShoppeAdd1); pick(a, R.id.mBtnHJAdd1)
        tap(a, R.id.mBtnApplyShoppe)
        Host.idle(2000)
        println(said(a))
        assertTrue(said(a).startsWith("提交成功"))
        println(Host.server.applications())
    }

    @Test
    fun job45OnlineStoreApplicationKeepsEachRowsType() {
        val a = applyScreen(R.id.mOnlineStore)
        type(a, R.id.mEditOnlinName to "孙八")
        tap(a, R.id.mBtnApplyOnline)
        assertEquals("请选择区域", said(a))
        region(a, R.id.mContentCity)
        tap(a, R.id.mApplyOnLineBtn)
        Host.idle(300)
        val rows = a.findViewById<ViewGroup>(R.id.mOnLineInfo)
        val first = rows.getChildAt(0).findViewById<Spinner>(R.id.mSpinnerOnLineType)
        first.setSelection(1); Host.idle(200)
        first.setSelection(2); Host.idle(200)
        tap(a, R.id.mBtnApplyOnline)
        assertEquals("请填写专卖店地址", said(a))
        type(a, R.id.mEditOnlinStoreAddr to "西湖区龙井路1号")
        tap(a, R.id.mBtnApplyOnline)
        Host.idle(800)
        println(said(a))
        val apps = Host.server.applications()
        println(apps)
        assertTrue(said(a).startsWith("提交成功"))
        assertEquals(listOf(3, 1), JsonParser.parseString(apps).asJsonArray[0].asJsonObject["body"].asJsonObject["allOnlineStore"].asJsonArray.map { it.asJsonObject["storeType"].asInt })
    }

    @Test
    fun job46MessagesMarkedAllRead() {
        val main = me()
        tap(main, R.id.mUserMsg)
        val msg = Host.follow()!!
        Host.idle(600)
        println(Host.texts(msg))
        assertEquals(2, Host.texts(msg).count { it == "未读" })
        shadowOf(msg).clickMenuItem(R.id.action_read)
        Host.idle(800)
        println(said(msg))
        assertEquals("2条消息已标记为已读", said(msg))
        assertEquals(0, Host.texts(msg).count { it == "未读" })
    }
}
