/*
 * Robolectric tests that drive the member's Me area from login to the screens behind its menu, and
 * check what appears on screen and what the server received. Nearly every test starts with me(),
 * which logs in and shows the Me tab, then row() opens a menu entry by position. Actions are taps
 * followed by Host.idle waits, so replies and layout settle before a view or dialog is read.
 * Results are read from the screen, from said() for dialog messages and from lastApplication() for
 * the last body the server received. The picture helpers share the Pictures folder: pick() creates
 * tea.png, twins() copies it and spoil() overwrites every file there, so they must run in that
 * order.
 */
package com.obvovex.cha

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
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
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.obvovex.cha.start.Host
import com.obvovex.cha.view.BaseActivity
import com.obvovex.cha.view.MainActivity
import com.obvovex.cha.view.UserCapitalRecordActivity
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.LocalDate

/**
 * Native graphics lets pick() encode a real PNG through Bitmap.compress.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BusinessJobsTest {
    /** Starts the app, logs in, returns to the main screen and shows the Me tab. */
    private fun me(name: String = "zhangming"): MainActivity {
        val main = Jobs.start()
        Host.follow()
        Jobs.login(main, name)
        Jobs.back(main)
        main.findViewById<RadioButton>(R.id.user).performClick()
        // row() taps list children by position, so the Me list must be loaded and laid out before
        // it is called.
        Host.idle(800)
        return main
    }

    /** Taps row i of the Me menu and returns the screen it opens. */
    private fun row(main: MainActivity, i: Int): Activity {
        val list = main.findViewById<ListView>(R.id.mUserListView)
        // getChildAt(i) is a child index, not an adapter position, so this only reaches rows that
        // are currently laid out, and matches position i only while the list is unscrolled.
        list.performItemClick(list.getChildAt(i), i, 0)
        // The !! fails the test at once if the tap opened no screen.
        return Host.follow()!!.also { Host.idle(500) }
    }

    private fun tap(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Gives an empty string when there is no dialog or it has no message view, so assertions can
     * compare plain strings.
     */
    private fun said(a: Activity) = (Host.dialog(a)?.findViewById<TextView>(android.R.id.message)?.text ?: "").toString()

    private fun item(list: RecyclerView, i: Int): View {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled and idled first.
        list.scrollToPosition(i)
        Host.idle(300)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Depth-first search that returns the first EditText under v, or null if none; used where the
     * dialog's field has no known id.
     */
    private fun edit(v: View): EditText? = if (v is EditText) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }

    /**
     * Takes the body of the last entry in the server's array of received applications, so it
     * reflects the most recent submit; an empty array throws.
     */
    private fun lastApplication() = JsonParser.parseString(Host.server.applications()).asJsonArray.last().asJsonObject["body"].asJsonObject

    /** Picks a picture from the device's Pictures folder through the image picker that button opens. */
    private fun pick(a: Activity, button: Int) {
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tea.png").run {
            parentFile!!.mkdirs()
            // The 24×24 green PNG is written only once, and later calls reuse the same file.
            if (!exists()) outputStream().use { Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        tap(a, button)
        val p = Host.follow()!!
        // The picker's views are reached by child position: child 1 is the image grid and child 0
        // the confirm button.
        val root = p.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (root.getChildAt(1) as GridView).run { performItemClick(getChildAt(0), 0, 0) }
        (root.getChildAt(0) as Button).performClick()
        // The picker's result is handed back to the calling screen by hand, with the picker's own
        // result code and data.
        shadowOf(a).receiveResult(p.intent, shadowOf(p).resultCode, shadowOf(p).resultIntent)
    }

    /** Answers the picker that button opens with two pictures of the same name from different folders. */
    private fun twins(a: Activity, button: Int) {
        val tea = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tea.png")
        // Copies tea.png into two subfolders, overwriting, so both paths end in tea.png; pick()
        // must have created the file first.
        val paths = listOf("shop", "inside").map { tea.copyTo(File(tea.parentFile, "$it/tea.png"), true).path }
        tap(a, button)
        val p = Host.follow()!!
        // Skips the picker's UI and answers RESULT_OK with both paths in the picker's result
        // extra.
        shadowOf(a).receiveResult(p.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, ArrayList(paths)))
    }

    /** The chosen pictures can no longer be read as pictures, and are too big to be sent as they are. */
    private fun spoil() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).walk().filter { it.isFile }.forEach { it.writeBytes(ByteArray(200 * 1024)) }

    /** Opens the region picker with button and taps the first province, city and district. */
    private fun region(a: Activity, button: Int) {
        tap(a, button)
        Host.idle(800)
        val d = Host.dialog(a)!!
        // Each level's list fills only after the previous level is chosen, hence the short wait
        // before each tap.
        for (id in intArrayOf(R.id.mCity, R.id.mCity2, R.id.mCity3)) {
            Host.idle(200)
            d.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cityName).performClick()
        }
    }

    /** Opens the subordinates' order audit on tab, then the detail of its first order. */
    private fun audit(tab: Int): Pair<XRecyclerView, Activity> {
        // Menu row 4 opens the order audit.
        val audit = row(me(), 4) as AppCompatActivity
        audit.findViewById<ViewPager>(R.id.mViewPageUserCheck).currentItem = tab
        Host.idle(600)
        // The fragment is matched by its "type" argument equal to the tab index, not by its place
        // in the fragment list.
        val list = audit.supportFragmentManager.fragments.first { it.arguments!!.getInt("type") == tab }.view!!.findViewById<XRecyclerView>(R.id.mRecyclerViewOrderCheck)
        item(list, 0).performClick()
        // Returns the list for later refreshes together with the detail screen that was opened.
        return list to Host.follow()!!.also { Host.idle(500) }
    }

    /**
     * Opens the audit dialog, types the opinion into its first EditText and presses button; the
     * tests use positive to pass and negative to reject.
     */
    private fun decide(detail: Activity, opinion: String, button: Int) {
        tap(detail, R.id.mBtnCheck)
        val d = Host.dialog(detail) as AlertDialog
        edit(d.window!!.decorView)!!.setText(opinion)
        d.getButton(button).performClick()
        Host.idle(800)
    }

    private fun applyScreen(button: Int): Activity {
        // Menu row 8 opens the application choices; button picks which form opens.
        tap(row(me(), 8), button)
        return Host.follow()!!
    }

    @Test
    fun job37CapitalRecordsShowTheMonthsMoney() {
        val cap = row(me(), 0)
        val day = LocalDate.now().minusDays(5) // the seeded recharge of 2000
        // Early in January, five days ago is last year, so the year spinner is moved to position 1
        // for that year.
        if (day.year != LocalDate.now().year) cap.findViewById<Spinner>(R.id.mUserCapitalYear).setSelection(1)
        Host.idle(500)
        // Rows are months from 0, so a record in March sits at row 2; the row's link must read 查看.
        item(cap.findViewById(R.id.mRecyclerViewCapital), day.monthValue - 1).findViewById<TextView>(R.id.mTv5).run { assertEquals("查看", text); performClick() }
        val rec = Host.follow()!!
        Host.idle(500)
        assertTrue(Host.texts(rec).containsAll(listOf("金额", "茶币", "充值", "2000.0")))
        // A second tap starts another records screen, which is built and torn down by hand below.
        item(cap.findViewById(R.id.mRecyclerViewCapital), day.monthValue - 1).findViewById<TextView>(R.id.mTv5).performClick()
        synchronized(Jobs.shop()) { // the server answers only after the user has left the records again
            // The screen is paused, stopped and destroyed while the lock is held, so the reply can
            // only be handled after destruction.
            Robolectric.buildActivity(UserCapitalRecordActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().pause().stop().destroy()
        }
        // The test has no assertion: it passes as long as the late reply, handled during this
        // wait, throws nothing.
        Host.idle(800)
    }

    @Test
    fun job38RechargeLeadsToThePaymentOfTheChosenAmount() {
        val cap = row(me(), 0)
        shadowOf(cap).clickMenuItem(R.id.action_recharge)
        val r = Host.follow()!!
        tap(r, R.id.mBtnRecharge)
        // Submitting with no amount chosen brings the prompt dialog instead of opening payment.
        assertEquals("请选择或者输入充值金额。", said(r))
        tap(r, R.id.mCheckbox2)
        tap(r, R.id.mBtnRecharge)
        // Preset checkbox 2 leads to a payment of 1000.0.
        assertEquals("¥1000.0", Host.follow()!!.findViewById<TextView>(R.id.mPayPrice).text.toString())
    }

    @Test
    fun job39ShopInfoAndChangeAndTransferRequests() {
        val store = row(me(), 2)
        assertTrue(Host.texts(store).containsAll(listOf("西湖茶行", "龙井路18号")))
        shadowOf(store).clickMenuItem(R.id.action_change)
        Jobs.type(store, R.id.mEditCondition to "扩大经营")
        tap(store, R.id.mBtnApplyChange)
        // Only the condition is filled, so the change request is refused until its description is
        // typed.
        assertEquals("请按需求填写内容", said(store))
        Jobs.type(store, R.id.mEditSubDesc to "店名改为西湖茶庄")
        tap(store, R.id.mBtnApplyChange)
        Host.idle(600)
        assertTrue(said(store).startsWith("提交成功"))
        // The description is sent as specificChange.
        assertEquals("店名改为西湖茶庄", lastApplication()["specificChange"].asString)
        // The switch turns the same form into a transfer request, which sends the typed name as
        // receiverName.
        tap(store, R.id.mSwitch1)
        Jobs.type(store, R.id.mEditApplyName to "王五")
        tap(store, R.id.mBtnApplyChange)
        Host.idle(600)
        assertEquals("王五", lastApplication()["receiverName"].asString)
    }

    @Test
    fun job40QuotaRollBackSendsTheTypedCountAndTheServerChecksIt() {
        val main = me()
        Jobs.copies(21, "s", "quotas") { ReflectionHelpers.getField<String>(it, "m") == "1001" } // 23 quotas: two pages
        val q = row(main, 6)
        val list = q.findViewById<XRecyclerView>(R.id.mRecyclerViewQuota)
        // drop(1) skips the spinner's first entry; each remaining type must appear on a row
        // prefixed with 类型:.
        assertTrue(Host.texts(q).containsAll(q.resources.getStringArray(R.array.quota_types).drop(1).map { "类型:$it" })) // the rows name the spinner's types
        for (n in listOf("20", "3")) {
            item(list, 0).findViewById<View>(R.id.btn).performClick()
            val d = Host.dialog(q) as androidx.appcompat.app.AlertDialog
            d.findViewById<EditText>(R.id.count)!!.setText(n)
            // The negative button is the one that sends the typed count.
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            Host.idle(800)
            // First 20 is refused against a quota of 10, then 3 is accepted, leaving 10 − 3 = 7.
            assertEquals(if (n == "3") "已退回配额3，剩余7" else "退回数量不正确，当前配额10", said(q))
        }
        Jobs.loadMore(list)
        // After the second page, a refresh goes back to page 1, so the first row shows what the
        // server now holds.
        list.refresh() // from page 1
        Host.idle(600)
        item(list, 0)
        assertTrue(Host.texts(q).contains("配额存量:7"))
    }

    @Test
    fun job41PassingAnAuditLeavesThePendingList() {
        val (pending, detail) = audit(1)
        val n = pending.adapter!!.itemCount
        tap(detail, R.id.mBtnCheck)
        (Host.dialog(detail) as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idle(100)
        assertEquals("请填写审核意见", said(detail))
        decide(detail, "同意发货", AlertDialog.BUTTON_POSITIVE)
        assertTrue(said(detail).endsWith("审核通过"))
        assertTrue(Host.texts(detail).contains("待付款"))
        // After a decision the audit button is hidden, so the order cannot be audited twice.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mBtnCheck).visibility)
        pending.refresh()
        Host.idle(600)
        // The passed order leaves the pending list: one row fewer.
        assertEquals(n - 1, pending.adapter!!.itemCount)
        Jobs.copies(21, "orders") { ReflectionHelpers.getField<Int>(it, "pa") == 1 } // 22 pending: two pages
        pending.refresh()
        Host.idle(600)
        Jobs.loadMoreAfterAFailure(pending)
        // After passing one, n − 1 were pending; 21 copies make n + 20, all of which must arrive
        // over both pages.
        assertEquals(n + 20, pending.adapter!!.itemCount)
    }

    @Test
    fun rejectingAnAuditCancelsTheOrder() {
        val (_, detail) = audit(1)
        decide(detail, "库存不足", AlertDialog.BUTTON_NEGATIVE)
        assertTrue(said(detail).endsWith("已拒绝"))
        // The rejected order shows as cancelled, with the rejection and its opinion.
        assertTrue(Host.texts(detail).containsAll(listOf("已取消", "已拒绝", "库存不足")))
    }

    @Test
    fun job42SubordinateOrdersAreTheChosenMembers() {
        val vip = row(me(), 5)
        assertTrue(Host.texts(vip).containsAll(listOf("鄞州茶叶店", "景洪普洱坊")))
        item(vip.findViewById(R.id.mRecyclerViewVIP), 1).performClick() // 景洪普洱坊
        val orders = Host.follow()!!
        Host.idle(600)
        assertTrue(Host.texts(orders).contains("云岭熟茶砖"))
        // Only the chosen member's orders are listed, not the other member's.
        assertFalse(Host.texts(orders).contains("宫廷熟沱")) // 鄞州茶叶店's
    }

    @Test
    fun job43SpecialtyStoreApplicationUploadsItsPictures() {
        val a = applyScreen(R.id.mSpecialtyStore)
        Jobs.type(a, R.id.mEditName to "赵六", R.id.mEditPhone to "13900000001")
        tap(a, R.id.mBtnApply)
        // Name and phone alone are refused until pictures are added.
        assertEquals("请按需求上传图片", said(a))
        region(a, R.id.mCitySelect)
        // Three picture fields are filled; the shop-inside one gets the two same-named files.
        pick(a, R.id.mBtnAdd1); pick(a, R.id.mBtnShop); twins(a, R.id.mBtnShopIn)
        tap(a, R.id.mBtnApply)
        Host.idle(2000)
        assertTrue(said(a).startsWith("提交成功"))
        val app = lastApplication()
        // The region id comes from the first province, city and district chosen in region().
        assertEquals("330102", app["planStoreRegionId"].asString)
        // Both same-named files must be uploaded separately, giving two entries with the upload
        // prefix.
        assertEquals(2, app["monopolyStoreInsideImg"].asString.split(",").count { it.startsWith("http://www.upload.example/up/") })
        Host.dialog(a)!!.dismiss()
        spoil()
        tap(a, R.id.mBtnApply)
        Host.idle(1000)
        // With unreadable, oversized pictures the submit must still end with the progress dialog
        // closed and some message shown.
        assertFalse((a as BaseActivity).progressDialog!!.isShowing)
        assertTrue(said(a).isNotEmpty())
    }

    @Test
    fun job44ShoppeApplicationUploadsItsPictures() {
        val a = applyScreen(R.id.mShoppe)
        Jobs.type(a, R.id.mEditNameShoppe to "钱七", R.id.mEditAddrUserShoppe to "鼓楼区中山路8号")
        region(a, R.id.mCitySelectShoppe)
        pick(a, R.id.mBtnShoppeAdd1)
        tap(a, R.id.mBtnApplyShoppe)
        // One of the two required pictures is still missing, so the submit is refused.
        assertEquals("请按需求上传图片", said(a))
        pick(a, R.id.mBtnHJAdd1)
        tap(a, R.id.mBtnApplyShoppe)
        Host.idle(2000)
        assertTrue(said(a).startsWith("提交成功"))
        assertTrue(lastApplication()["specialCounterImgUrl"].asString.startsWith("http://www.upload.example/up/"))
        // The typed street address is sent as storeAddress.
        assertEquals("鼓楼区中山路8号", lastApplication()["storeAddress"].asString)
        Host.dialog(a)!!.dismiss()
        spoil()
        tap(a, R.id.mBtnApplyShoppe)
        Host.idle(1000)
        assertFalse((a as BaseActivity).progressDialog!!.isShowing)
        assertTrue(said(a).isNotEmpty())
    }

    @Test
    fun job45OnlineStoreApplicationKeepsEachRowsType() {
        val a = applyScreen(R.id.mOnlineStore)
        Jobs.type(a, R.id.mEditOnlinName to "孙八")
        tap(a, R.id.mBtnApplyOnline)
        // The region is checked before the store rows.
        assertEquals("请选择区域", said(a))
        region(a, R.id.mContentCity)
        // Adds a store row, so row 0 below is one of two.
        tap(a, R.id.mApplyOnLineBtn)
        Host.idle(300)
        a.findViewById<ViewGroup>(R.id.mOnLineInfo).getChildAt(0).findViewById<Spinner>(R.id.mSpinnerOnLineType).run {
            // Changing the selection twice checks that the last choice, not the first, is kept.
            setSelection(1); Host.idle(200); setSelection(2); Host.idle(200)
        }
        tap(a, R.id.mBtnApplyOnline)
        assertEquals("请填写专卖店地址", said(a))
        Jobs.type(a, R.id.mEditOnlinStoreAddr to "西湖区龙井路1号")
        tap(a, R.id.mBtnApplyOnline)
        Host.idle(800)
        assertTrue(said(a).startsWith("提交成功"))
        // Row 0, left at spinner position 2, is sent as type 3 and the other row keeps type 1, in
        // row order.
        assertEquals(listOf(3, 1), lastApplication()["allOnlineStore"].asJsonArray.map { it.asJsonObject["storeType"].asInt })
    }

    @Test
    fun job46MessagesMarkedAllRead() {
        val main = me()
        tap(main, R.id.mUserMsg)
        val msg = Host.follow()!!
        Host.idle(600)
        assertEquals(2, Host.texts(msg).count { it == "未读" })
        shadowOf(msg).clickMenuItem(R.id.action_read)
        Host.idle(800)
        assertEquals("2条消息已标记为已读", said(msg))
        // After marking all read no row shows 未读.
        assertEquals(0, Host.texts(msg).count { it == "未读" })
        Jobs.copies(21, "s", "messages") { ReflectionHelpers.getField<String>(it, "m") == "1001" } // 24 messages: two pages
        val list = msg.findViewById<XRecyclerView>(R.id.mRecyclerViewMsg)
        list.refresh()
        Host.idle(600)
        Jobs.loadMoreAfterAFailure(list)
        // All 24 messages must arrive over both pages.
        assertEquals(24, list.adapter!!.itemCount)
    }
}
