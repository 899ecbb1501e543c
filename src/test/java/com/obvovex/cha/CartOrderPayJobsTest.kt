/*
 * Robolectric tests for favourites, cart, checkout, order lists and payment, each starting the app
 * and usually logging in through login(). The helpers move through screens by tapping and waiting
 * 700 ms, then read texts from the screen or the current dialog; next() takes the screen a tap
 * opened. Server failure is switched on through Host.server.down, and PayAPI.service is swapped
 * for one test and restored afterwards. Prices used in the sums: 1001 costs 228, 1002 costs 168
 * and 1003 costs 1080.
 */
package com.obvovex.cha

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.obvovex.cha.adapter.OrderListAdapter
import com.obvovex.cha.start.Host
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.view.BaseActivity
import com.obvovex.cha.view.ConfirmActivity
import com.obvovex.cha.view.ExtraActivity
import com.obvovex.cha.view.OrderDetailActivity
import io.github.mayubao.pay_library.PayAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Jobs 14–25: favourite, cart, order and payment, each from the start as a logged-in member. */
@RunWith(RobolectricTestRunner::class)
class CartOrderPayJobsTest {
    /**
     * Link prefix of a product page; the product id is appended.
     */
    private val P = "http://www.xgtea.net/api/services/app/mobileAppIndexService/GetProductRelease?id="
    /**
     * Page of the tea-coin product, bought with coins rather than money.
     */
    private val COIN = "http://www.xgtea.net/api/services/app/mobileAppCBProductService/GetCBProductRelease?id=2001"
    /**
     * Opens the order list, which job23 checks is titled 全部订单.
     */
    private val ORDERS = "http://extra/recharge"
    /**
     * Opens the capital screen, whose mTitle1 is compared before and after a recharge.
     */
    private val CAPITAL = "http://www.xgtea.net/api/services/app/mobileAppMeService/GetYearBankroll"

    /**
     * The wait after each tap lets replies and the next screen settle before any assertion.
     */
    private fun tap(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); Host.idle(700) }
    /**
     * Presses a button of the current dialog; the cast fails if it is not a framework AlertDialog.
     */
    private fun answer(a: Activity, which: Int) { (Host.dialog(a) as AlertDialog).getButton(which).performClick(); Host.idle(700) }
    /**
     * Matches by substring across every text on the screen, dialogs included.
     */
    private fun sees(a: Activity, text: String) = Host.texts(a).any { it.contains(text) }
    /**
     * Flattens a view tree in pre-order, the view itself first.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf()
    private fun texts(v: View) = all(v).filterIsInstance<TextView>().map { it.text.toString() }
    private fun next() = Host.follow()!!.also { Host.idle(700) }
    /**
     * Cart row by child index, so only rows that are laid out can be reached.
     */
    private fun row(a: Activity, i: Int) = a.findViewById<ListView>(R.id.mNomralPor).getChildAt(i)

    private fun login(name: String = "zhangming", pwd: String = "123456") = Jobs.start().also { Jobs.login(it, name, pwd) }

    /** Adds each product to the cart from its page and opens the cart from the last page. */
    private fun cart(vararg links: String): Activity {
        val main = login()
        var d: Activity = main
        // Each product page is opened from the main screen; the cart is then opened from the last
        // page.
        for (l in links) { d = Jobs.open(main, l); tap(d, R.id.mBtnAddCart) }
        d.findViewById<View>(R.id.mBtnCart).performClick()
        return next()
    }

    /** Switches the orders screen to a status tab and returns that tab's list. */
    private fun tab(orders: Activity, i: Int): View {
        orders.findViewById<TabLayout>(R.id.mOrderTabLayout).getTabAt(i)!!.select()
        Host.idle(300)
        // The tab's fragment is taken from the pager's adapter; selecting the tab first makes sure
        // its view exists, which the !! requires.
        return (orders.findViewById<ViewPager>(R.id.mOrderViewPager).adapter as OrderListAdapter).getItem(i).view!!
    }

    /** Opens the first order of a status tab. */
    private fun order(orders: Activity, i: Int = 0): Activity {
        tab(orders, i).findViewById<RecyclerView>(R.id.mOrderRecyclerView).getChildAt(0).performClick()
        return next()
    }

    /** Buy now: the count typed on the confirm screen, then submit and 查看订单; returns the orders screen. */
    private fun buy(main: Activity, id: String, count: String): Activity {
        // Opens the product page and taps buy; the confirm screen is what that tap opened.
        tap(Jobs.open(main, P + id), R.id.mBtnBuy)
        val confirm = Host.follow()!!.also { Host.idle(700) }
        confirm.findViewById<EditText>(R.id.mCount).setText(count)
        Host.idle(700)
        tap(confirm, R.id.mConfirmBtnClear)
        // The positive button of the success dialog opens the orders screen.
        answer(confirm, BUTTON_POSITIVE)
        return next()
    }

    /** The pay dialog of an order's detail: balance typed (when given), pay password, 支付. */
    private fun pay(detail: Activity, balance: String?, pwd: String) {
        tap(detail, R.id.mBtnPay)
        val d = Host.dialog(detail)!!
        // A null balance leaves the field as the dialog shows it.
        if (balance != null) d.findViewById<EditText>(R.id.editye).setText(balance)
        d.findViewById<EditText>(R.id.editpaypwd).setText(pwd)
        answer(detail, BUTTON_NEGATIVE)
    }

    @Test
    fun job14_followAndUnfollowAProduct() {
        val main = login()
        val d = Jobs.open(main, P + "1001")
        val fav = d.findViewById<CheckBox>(R.id.mBtnFav)
        fav.performClick()
        Host.idle(700)
        assertTrue(fav.isChecked)
        val again = Jobs.open(main, P + "1001").findViewById<CheckBox>(R.id.mBtnFav)
        // Reopening the page reads the favourite state again.
        assertTrue(again.isChecked)  // the server keeps it
        again.performClick()
        Host.idle(700)
        assertFalse(Jobs.open(main, P + "1001").findViewById<CheckBox>(R.id.mBtnFav).isChecked)
    }

    @Test
    fun job15_addToCart() {
        val main = login()
        val d = Jobs.open(main, P + "1001")
        tap(d, R.id.mBtnAddCart)
        // The first dialog is closed so the message read below comes from the second add.
        Host.dialog(d)!!.dismiss()
        tap(d, R.id.mBtnAddCart)
        assertTrue(sees(d, "已加入购物车，共2饼"))
        d.findViewById<View>(R.id.mBtnCart).performClick()
        // Only the name and the count are kept, in row order, so the row must show the product
        // with count 2.
        assertEquals(listOf("山韵经典生饼", "2"), texts(row(next(), 0)).filter { it == "山韵经典生饼" || it == "2" })
    }

    @Test
    fun job16_viewTheCartAndChooseWhatToCheckOut() {
        val cart = cart(P + "1001", P + "1002", COIN)
        // 228 + 168 = 396 in money; the coin product is not yet counted.
        assertTrue(sees(cart, "共计金额:¥396.0") && sees(cart, "共计茶币:¥0.0"))
        (0..1).map { row(cart, it) }.first { "云岭熟茶砖" in texts(it) }.findViewById<View>(R.id.mSelected).performClick()
        // Unchecking 1002 leaves only 1001's 228.
        assertTrue(sees(cart, "共计金额:¥228.0"))
        tap(cart, R.id.mSelected2)
        // Choosing the coin group clears the money group: 0 in money, 80 in coins.
        assertTrue(sees(cart, "共计金额:¥0.0") && sees(cart, "共计茶币:¥80.0"))
        assertFalse(cart.findViewById<CheckBox>(R.id.mSelected).isChecked)
        tap(cart, R.id.mBtnClear)
        val confirm = next()
        assertTrue(sees(confirm, "小青柑熟茶") && !sees(confirm, "山韵经典生饼"))
        Host.server.down = true
        tap(cart, R.id.mBtnClear)
        val unloaded = next()
        // With the products unloaded, submit must not leave a progress dialog showing.
        tap(unloaded, R.id.mConfirmBtnClear) // its products could not load: nothing to submit
        assertFalse((unloaded as BaseActivity).progressDialog!!.isShowing)
    }

    @Test
    fun job17_changeAQuantityWithinTheQuota() {
        val cart = cart(P + "1003", P + "1001")  // 1003: quota 10
        row(cart, 0).findViewById<EditText>(R.id.mProductCount).setText("10")
        Host.idle(800)
        // Quota 10 is accepted: 10 × 1080 + 228 = 11028.
        assertTrue(sees(cart, "共计金额:¥11028.0"))  // the server took 10: 10 × 1080 + 228
        row(cart, 1).findViewById<View>(R.id.mBtnPlus).performClick()
        Host.idle(700)
        // One more of 1001: 11028 + 228 = 11256.
        assertTrue(sees(cart, "共计金额:¥11256.0"))
        row(cart, 0).findViewById<View>(R.id.mBtnPlus).performClick()
        // Row 0 is already at its quota, so plus is refused.
        assertTrue(sees(cart, "已经达到最大配额"))
    }

    @Test
    fun job18_removeAnItem() {
        val cart = cart(P + "1001", P + "1002")
        row(cart, 0).findViewById<View>(R.id.mDel).performClick()
        Host.idle(700)
        assertTrue(sees(cart, "已删除1件商品"))
        assertEquals(1, cart.findViewById<ListView>(R.id.mNomralPor).childCount)
        assertTrue(texts(row(cart, 0)).contains("云岭熟茶砖"))
    }

    @Test
    fun job19_placeAnOrderWithBuyNow() {
        val main = Jobs.start()
        Host.server.down = true
        tap(Jobs.open(main, P + "1001"), R.id.mBtnBuy)  // the page could not load: nothing to buy yet
        Host.server.down = false
        tap(Jobs.open(main, P + "1001"), R.id.mBtnBuy)  // not logged in
        assertTrue(next() is ConfirmActivity)
        Jobs.login(main)
        tap(Jobs.open(main, P + "1003"), R.id.mBtnBuy)  // quota 10
        val confirm = next()
        val count = confirm.findViewById<EditText>(R.id.mCount)
        count.setText("11")
        Host.idle(700)
        // 11 is over the quota, so the count stays 1 and the total 1 × 1080.
        assertTrue(sees(confirm, "总金额：¥1080.00"))  // over the quota: refused
        count.setText("2")
        Host.idle(700)
        // 2 × 1080 = 2160.
        assertTrue(sees(confirm, "总金额：¥2160.00"))
        tap(confirm, R.id.mConfirmBtnClear)
        assertTrue(sees(confirm, "下单成功"))
        answer(confirm, BUTTON_POSITIVE)
        val first = texts(tab(next(), 0).findViewById<RecyclerView>(R.id.mOrderRecyclerView).getChildAt(0))
        assertTrue(first.containsAll(listOf("待付款", "珍藏古树生饼", "数量:2", "数量:1     总价:2160.0")))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun job20_myOrdersByStatus() {
        val main = login()
        Jobs.copies(21, "orders") { ReflectionHelpers.getField<Any>(ReflectionHelpers.getField(it, "u"), "id") == "1001" } // 24 orders: two pages
        val orders = Jobs.open(main, ORDERS)
        Host.idle(700)
        // Every tab label must fit on a single line.
        assertTrue(all(orders.findViewById(R.id.mOrderTabLayout)).all { it.id != R.id.tab_text || (it as TextView).lineCount == 1 }) // readable labels
        for ((i, status) in listOf(2 to "待付款", 4 to "已完成", 5 to "已取消"))
            // Each status tab lists only its own status, so the distinct statuses collapse to that
            // one.
            assertEquals(listOf(status), all(tab(orders, i)).filter { it.id == R.id.orderStatus }.map { (it as TextView).text.toString() }.distinct())
        val list = tab(orders, 0).findViewById<RecyclerView>(R.id.mOrderRecyclerView)
        Jobs.loadMoreAfterAFailure(list)
        // 24 rows after page 2.
        assertEquals(24, list.adapter!!.itemCount)
        Jobs.back(orders)
        // Back to page 1 of 20 rows.
        assertEquals(20, list.adapter!!.itemCount) // coming back reloads from page 1
    }

    @Test
    fun job21_orderDetail() {
        val orders = Jobs.open(login(), ORDERS)
        val detail = order(orders)
        assertTrue(detail is OrderDetailActivity)
        assertTrue(Host.texts(detail).containsAll(listOf("订单状态", "待付款", "订单金额", "138.00")))
        assertTrue(sees(detail, "付款剩余时间"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.mBtnPay).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mBtnOrderAppeal).visibility)
        val rows = detail.findViewById<RecyclerView>(R.id.mOrderDelRecyclerView)
        // Reads the countdown in seconds: 14分30秒 gives 14 × 60 + 30 = 870.
        val left = { Regex("付款剩余时间：(\\d+)分(\\d+)秒").find(texts(rows).joinToString())!!.destructured.let { (m, s) -> m.toInt() * 60 + s.toInt() } }
        val first = left()
        // Three seconds pass on the main looper; the rebound row must show at least two fewer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        rows.adapter!!.notifyItemChanged(0) // the row is bound again, as after scrolling
        Host.idle(100)
        assertTrue(left() <= first - 2) // the countdown goes on from what is left
        // Runs the activity's destroy path directly.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, detail, "performDestroy")
        val last = left()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(last, left()) // and stops with the screen
    }

    @Test
    fun job22_payFromBalanceAndTeaCoinsWithThePayPassword() {
        val cart = cart(P + "1001")
        tap(cart, R.id.mBtnClear)
        val confirm = next()
        tap(confirm, R.id.mConfirmBtnClear)
        // The success dialog's positive button opens the orders screen.
        answer(confirm, BUTTON_POSITIVE)
        val detail = order(next())
        assertTrue(sees(detail, "待付款"))
        pay(detail, "100", "888888")  // the rest, 128, from tea coins
        assertTrue(sees(detail, "扣减成功"))
        assertTrue(Host.texts(detail).containsAll(listOf("待发货", "余额支付", "100.00", "茶币支付", "128.00")))
        tap(Jobs.open(detail, P + "1001"), R.id.mBtnBuy)
        val after = next()
        // 5000 − 100 = 4900 balance and 800 − 128 = 672 coins left.
        assertTrue(sees(after, "我的余额：¥4900.00") && sees(after, "我的茶币：¥672.00"))
    }

    @Test
    fun job23_payTheRemainderOnline_paidOpensTheOrders() {
        val main = login()
        val detail = order(buy(main, "1001", "30"))  // 6840 > balance 5000 + coins 800
        pay(detail, "6000", "888888")  // more than the balance: all 5000 of it, and the coins
        val pay = next()
        // 6840 − 5000 − 800 = 1040 is left for online payment.
        assertTrue(sees(pay, "¥1040.0"))
        val unpaid = PayAPI.service
        PayAPI.service = PayAPI.Service { _, _ -> true }  // only this test lets the service pay
        try {
            tap(pay, R.id.mBtnPay)
        } finally {
            // Restored in finally so later tests get the previous service even if the tap throws.
            PayAPI.service = unpaid
        }
        val orders = next()
        assertTrue(orders is ExtraActivity && (orders as AppCompatActivity).supportActionBar!!.title.toString() == "全部订单")
        assertTrue(pay.isFinishing)
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, pay, "performDestroy")
        // Queued starts are cleared, so a null below means the event started nothing new.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        BusProvider.getInstance().post(BusEvent().apply { action = Config.PAYSUCC })
        assertNull(Host.follow()) // the closed payment screen no longer answers
    }

    @Test
    fun paymentStandInsAnswerUnpaid() {
        val main = login()
        val capital = Jobs.open(main, CAPITAL).also { Host.idle(700) }
        val recharged = capital.findViewById<TextView>(R.id.mTitle1).text.toString()
        shadowOf(capital).clickMenuItem(R.id.action_recharge)
        val recharge = next()
        tap(recharge, R.id.mCheckbox1)
        tap(recharge, R.id.mBtnRecharge)
        val pay = next()
        // Preset checkbox 1 leads to a payment of 500.0.
        assertTrue(sees(pay, "¥500.0"))
        // Every channel uses the default service, which refuses; each refusal must close the
        // progress dialog and show the message.
        for (channel in listOf(R.id.mAliPay, R.id.mWeiChatPay, R.id.mBankPay)) {
            tap(pay, channel)
            tap(pay, R.id.mBtnPay)
            assertFalse((pay as BaseActivity).progressDialog!!.isShowing)
            assertTrue(sees(pay, "payment service unavailable"))
            Host.dialog(pay)!!.dismiss()
        }
        assertFalse(pay.isFinishing)
        val again = Jobs.open(main, CAPITAL).also { Host.idle(700) }
        assertEquals(recharged, again.findViewById<TextView>(R.id.mTitle1).text.toString())  // nothing credited
    }

    @Test
    fun job24_cancelAnOrder() {
        val main = login()
        val detail = order(Jobs.open(main, ORDERS))
        tap(detail, R.id.mBtnOrderCancel)
        assertTrue(sees(detail, "确定要取消订单?"))
        // Confirms the cancel; the second positive closes the result dialog and finishes the
        // detail.
        answer(detail, BUTTON_POSITIVE)
        assertTrue(sees(detail, "已取消"))
        answer(detail, BUTTON_POSITIVE)
        assertTrue(detail.isFinishing)
        // The cancelled order appears under tab 5.
        assertTrue(texts(tab(Jobs.open(main, ORDERS), 5)).contains("滇红金芽"))
    }

    @Test
    fun job25_appealACompletedOrder() {
        val detail = order(Jobs.open(login(), ORDERS), 4)
        assertTrue(sees(detail, "已完成"))
        tap(detail, R.id.mBtnOrderAppeal)
        // The appeal text goes into the dialog's first EditText.
        all(Host.dialog(detail)!!.window!!.decorView).filterIsInstance<EditText>().first().setText("茶饼有破损")
        answer(detail, BUTTON_POSITIVE)
        assertTrue(sees(detail, "的申诉已提交"))
    }

    @Test
    fun aWrongOrMissingPayPasswordIsRefused() {
        val detail = order(Jobs.open(login(), ORDERS))
        pay(detail, ".", "111111")  // a lone decimal point reads as 0
        assertTrue(sees(detail, "支付密码错误"))
        Host.dialog(detail)!!.dismiss()
        pay(detail, "138", "111111")
        assertTrue(sees(detail, "支付密码错误"))  // the server's message
        Host.dialog(detail)!!.dismiss()
        pay(detail, "138", "")
        // An empty password is refused with a prompt to enter one.
        assertTrue(sees(detail, "请输入支付密码"))
        // After all three attempts the order is still unpaid.
        assertTrue(sees(order(Jobs.open(detail, ORDERS)), "待付款"))
    }

    @Test
    fun buyingIsRefusedWhenSoldOutOrWithoutQuota() {
        val main = login("wangfang", "654321")  // her quota for 1007 has expired
        val soldOut = Jobs.open(main, P + "1008")
        tap(soldOut, R.id.mBtnAddCart)
        // A sold-out product cannot be added to the cart.
        assertTrue(sees(soldOut, "不能购买"))
        val noQuota = Jobs.open(main, P + "1007")
        tap(noQuota, R.id.mBtnBuy)
        assertTrue(sees(noQuota, "没有配额，不能购买"))
    }
}
