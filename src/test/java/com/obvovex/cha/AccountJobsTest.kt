/*
 * Robolectric tests that drive the log-in screen, the Me tab and the account screens behind it
 * against the served backend, then check what the screens show, what ACache keeps and what the
 * server itself reports. start, me and row chain together to reach a screen: Jobs starts the app
 * and logs in, me opens the user tab, and row taps a menu entry by its name. After each tap,
 * Host.idle lets queued work and replies finish before anything is asserted. say reads a dialog's
 * message and closes it, so the next say sees only a newer dialog. api reads the server's JSON
 * directly and token reads the session from the cached user, so UI results can be compared with
 * server state.
 */
package com.obvovex.cha

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import com.bumptech.glide.manager.RequestManagerRetriever
import com.google.gson.JsonParser
import com.obvovex.cha.model.domain.MainBody
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.start.Host
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.Config
import com.obvovex.cha.view.*
import com.obvovex.cha.view.fragment.UserCenterFragment
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.URL

/** Jobs 26–36: log in, the "Me" tab and the account screens it leads to. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /** Starts the app, leaves the guide and logs in as zhangming. */
    private fun start(): AppCompatActivity {
        // The screen Host.follow returns here is dropped, so the log-in below runs from the main
        // screen.
        val main = Jobs.start()
        Host.follow()
        Jobs.login(main)
        return main
    }

    /** The user comes back to a screen: it pauses and resumes. */
    private fun me(main: Activity): View {
        // The fragment is looked up after the tab tap, so the view returned belongs to the
        // UserCenterFragment now attached; first throws when there is none.
        Jobs.back(main)
        tap(main, R.id.user)
        return (main as AppCompatActivity).supportFragmentManager.fragments.first { it is UserCenterFragment }.view!!
    }

    private fun row(me: View, name: String): Activity {
        val l = me.findViewById<ListView>(R.id.mUserListView)
        // Rows are found by the adapter item's name, not by position, so menu order does not
        // matter; first throws NoSuchElementException when no row has that name.
        val i = (0 until l.adapter.count).first { (l.adapter.getItem(it) as MainBody).name == name }
        l.performItemClick(l.getChildAt(i), i, i.toLong())
        // The row's click must open a screen; the !! fails the test when none was opened.
        return Host.follow()!!
    }

    private fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        // Every tap gives queued work and network replies time to finish before the caller
        // asserts.
        Host.idle(1000)
    }

    /** The message a dialog shows over the screen ("" when none), closing the dialog. */
    private fun say(a: Activity): String {
        // With no dialog the result is "", so asserting "" means no dialog was shown.
        val d: Dialog = Host.dialog(a) ?: return ""
        // A dialog without a message view yields the string "null" here, because toString is also
        // called on a null receiver.
        val m = d.findViewById<TextView>(android.R.id.message)?.text.toString()
        // Closing the dialog means the next say finds only a dialog shown after this one.
        d.dismiss()
        return m
    }

    /** Taps 设置 on the login's pay-password prompt. */
    private fun setPayPwd(login: Activity) {
        (Host.dialog(login) as androidx.appcompat.app.AlertDialog).getButton(Dialog.BUTTON_NEGATIVE).performClick()
        // Gives the screen opened by the button time to start before the caller follows it.
        Host.idle(300)
    }

    /**
     * Reads the server directly at Config.BASE_URL plus path and returns its "result" object; this
     * throws when the reply has none.
     */
    private fun api(path: String) = JsonParser.parseString(URL(Config.BASE_URL + path).readText()).asJsonObject["result"].asJsonObject

    /**
     * The token of the UserData cached under "user"; null means logged out or no cached entry.
     */
    private fun token() = (ACache.get(RuntimeEnvironment.getApplication()).getAsObject("user") as UserData?)?.token

    /**
     * Reads a field of the server's "shop" object by reflection, so tests can see what the server
     * recorded.
     */
    private fun shop(field: String): Any = ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(Host.server, "shop"), field)

    /** Puts n small photos where the picture picker looks for them. */
    private fun photos(n: Int): List<File> {
        // mkdirs makes sure the folder exists before the photos are written into it.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // Each photo gets colour 0xFF2E7D32 + i * 40, so the photos differ: photo 1 is 0xFF2E7D5A
        // and photo 2 is 0xFF2E7D82, each a 48 x 32 JPEG at quality 90.
        return (1..n).map { i ->
            File(dir, "photo$i.jpg").also { f ->
                val b = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF2E7D32.toInt() + i * 40) }
                f.outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        }
    }

    /** In the picker the screen opened, chooses the first n pictures and taps 完成. */
    private fun pick(from: Activity, n: Int) {
        val picker = Host.follow() as MultiImageSelectorActivity
        // The picker's parts are found by position: child 0 of the root is the button that
        // finishes the choice and child 1 is the grid, so the casts depend on that layout.
        val root = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val grid = root.getChildAt(1) as GridView
        // Clicking grid items selects the first n pictures; only children already laid out can be
        // clicked.
        for (i in 0 until n) grid.performItemClick(grid.getChildAt(i), i, i.toLong())
        root.getChildAt(0).performClick()
        // The picker's result code and intent are handed back to the opening screen, so its result
        // handler gets the chosen pictures.
        shadowOf(from).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        Host.idle(2000)
    }

    @Test
    fun job26_logInKeepsTheServersTokenAndAsksToSetAMissingPayPassword() {
        val main = Jobs.start()
        Host.follow()
        val login = Jobs.login(main)
        // A finishing log-in screen shows that the log-in succeeded.
        assertTrue(login.isFinishing)
        assertEquals("", (ACache.get(main).getAsObject("user") as UserData).pwd) // the password is not kept on the phone
        // The server answers code "1" for the cached token, so the token kept is a live server
        // session.
        assertEquals("1", api("services/app/mobileAppMeService/GetMobileIndex?GUID=" + token())["code"].asString)
        // An account without a pay password must get the prompt to set one.
        val lihua = Jobs.login(main, "lihua")
        assertEquals("您还未设置支付密码，请点击设置处理!", Host.dialog(lihua)!!.findViewById<TextView>(android.R.id.message).text)
        // The prompt's negative button must lead to the pay-password screen.
        setPayPwd(lihua)
        assertTrue(Host.follow() is UserPayPwdActivity)
    }

    @Test
    fun aWrongOrMissingPasswordIsRefused() {
        val main = Jobs.start()
        Host.follow()
        // The log-in screen is opened through its link, so no log-in happens first.
        val login = Jobs.open(main, "http://login")
        Jobs.type(login, R.id.mLoginName to "zhangming", R.id.mLoginPwd to "654321")
        tap(login, R.id.mLoginBtn)
        // A wrong password is refused with a message dialog.
        assertEquals("用户名或密码错误", say(login))
        // Clearing only the password field is enough to trigger the empty-field message.
        Jobs.type(login, R.id.mLoginPwd to "")
        tap(login, R.id.mLoginBtn)
        assertEquals("用户名或密码为空，请重试", say(login))
        // After both refusals the screen stays open and nothing is cached.
        assertFalse(login.isFinishing)
        assertNull(token())
    }

    @Test
    fun job27_theMeTabShowsTheAccountAndItsMenuOpensEachScreen() {
        val main = start()
        val me = me(main)
        // Balance texts join the amount and its label with a newline in one TextView, so the
        // expected strings contain "\n".
        val texts = Host.texts(main)
        assertTrue(texts.containsAll(listOf("张明", "西湖茶行", "5000.00\n 可用余额", "800.00\n 我的茶币", "200.00\n 冻结资金", "余额5000.00")))
        // Menu row names map to the screens they must open; a row missing from this map makes the
        // !! below fail, so every row must be listed.
        val screens = mapOf("我的资金" to UserCapitalActivity::class, "我的关注" to UserFavActivity::class, "我的店铺" to UserStoreActivity::class,
                "个人信息" to UserInfoActivity::class, "下级订单审核" to UserNextOrderCheckActivity::class, "下级会员" to UserNextVIPActivity::class,
                "我的配额" to UserQuotaActivity::class, "意见反馈" to UserOpintionActivity::class, "加盟申请" to AllApplyActivity::class,
                "门店查询" to MapShowActivity::class, "关于" to UserOboutActivity::class)
        val l = me.findViewById<ListView>(R.id.mUserListView)
        // The shadow application records started activities; nextStartedActivity takes one per
        // click, so each assertion checks the intent that click sent.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (i in 0 until l.adapter.count) {
            l.performItemClick(l.getChildAt(i), i, i.toLong())
            assertEquals(screens[(l.adapter.getItem(i) as MainBody).name]!!.java.name, app.nextStartedActivity.component!!.className)
        }
        // The settings button sits outside the list and is checked on its own.
        me.findViewById<View>(R.id.mUserSetting).performClick()
        assertEquals(UserSettingActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun job28_personalInfoTakesANewAvatarAndContact() {
        val photo = photos(1)[0]
        val info = row(me(start()), "个人信息")
        tap(info, R.id.mUserInfoItemLogo)
        // Chooses the single photo for the avatar.
        pick(info, 1)
        val drawn = (info.findViewById<ImageView>(R.id.mUserInfoLogo).drawable as GlideBitmapDrawable).bitmap
        val p = drawn.getPixel(drawn.width / 2, drawn.height / 2) // the photo's colour 0x2E7D5A, within JPEG's error
        // Compares red, green and blue (shifts 16, 8 and 0) with the expected colour, each within
        // 3, e.g. green 0x7D.
        assertTrue(intArrayOf(16, 8, 0).all { Math.abs((p shr it and 255) - (0x2E7D5A shr it and 255)) < 4 })
        Jobs.type(info, R.id.mUserInfoLinkMan to "张明远")
        tap(info, R.id.mUserInfoRevise)
        assertEquals("个人信息修改成功", say(info))
        // The server's own record of the personal info, read with the session token.
        val head = api("services/app/mobileAppMeService/GetPersonalInfo?GUID=" + token())["data"].asJsonArray[0].asJsonObject
        assertEquals("张明远", head["linkMan"].asString)
        // The stored picture must be byte-for-byte the file, so the app sends the photo unchanged.
        assertArrayEquals(photo.readBytes(), URL(head["headPortrait"].asString).readBytes())
    }

    @Test
    fun job29_addressesListTheMembersDeliveryAddresses() {
        val info = row(me(start()), "个人信息")
        tap(info, R.id.mUserInfoAddr)
        val texts = Host.texts(Host.follow()!!)
        // Both delivery addresses of the logged-in member must be listed.
        assertTrue(texts.containsAll(listOf("浙江省杭州市西湖区龙井路18号", "浙江省杭州市上城区河坊街66号")))
    }

    @Test
    fun job30_aChangedLoginPasswordLogsInAndTheOldOneNoLonger() {
        val main = start()
        val info = row(me(main), "个人信息")
        tap(info, R.id.mUserInfoPwd)
        val pwd = Host.follow()!!
        // The two new passwords differ, so the mismatch check must fire before anything is sent.
        Jobs.type(pwd, R.id.mUserOldPwd to "123456", R.id.mUserNewPwd to "tea2024", R.id.mUserNewPwd2 to "tea2025")
        tap(pwd, R.id.mUserBtnChange)
        assertEquals("两次输入的新密码不一致", say(pwd))
        Jobs.type(pwd, R.id.mUserNewPwd2 to "tea2024")
        tap(pwd, R.id.mUserBtnChange)
        // After the fix only in the repeat field, the change succeeds.
        assertEquals("登录密码修改成功", say(pwd))
        // Logging in with the new password must work.
        Jobs.login(main, "zhangming", "tea2024")
        val old = Jobs.open(main, "http://login")
        Jobs.type(old, R.id.mLoginName to "zhangming", R.id.mLoginPwd to "123456")
        tap(old, R.id.mLoginBtn)
        // The old password must now be refused.
        assertEquals("用户名或密码错误", say(old))
    }

    @Test
    fun aPasswordChangeNeedsTheCurrentPassword() {
        val info = row(me(start()), "个人信息")
        tap(info, R.id.mUserInfoPwd)
        val pwd = Host.follow()!!
        // The current password is left empty, so the first message asks for it.
        Jobs.type(pwd, R.id.mUserNewPwd to "tea2024", R.id.mUserNewPwd2 to "tea2024")
        tap(pwd, R.id.mUserBtnChange)
        assertEquals("请输入您的现用密码", say(pwd))
        Jobs.type(pwd, R.id.mUserOldPwd to "000000")
        tap(pwd, R.id.mUserBtnChange)
        // A wrong current password is refused.
        assertEquals("原密码错误", say(pwd))
        // The personal-info screen is still open under the password screen, so its pay-password
        // row can be tapped next.
        tap(info, R.id.mUserInfoPayPwd)
        val pay = Host.follow()!!
        Jobs.type(pay, R.id.mUserOldPayPwd to "000000", R.id.mUserNewPayPwd to "123123", R.id.mUserNewPayPwd2 to "123123")
        tap(pay, R.id.mUserBtnPayChange)
        // A wrong current pay password is refused in the same way.
        assertEquals("原支付密码错误", say(pay))
    }

    @Test
    fun job31_aPayPasswordIsSetFromTheLoginPromptAndChangedFromPersonalInfo() {
        val main = Jobs.start()
        Host.follow()
        // Log in as the account that has no pay password.
        val login = Jobs.login(main, "lihua")
        setPayPwd(login)
        val set = Host.follow()!!
        // Setting a first pay password only fills the two new fields; no old one is typed.
        Jobs.type(set, R.id.mUserNewPayPwd to "111111", R.id.mUserNewPayPwd2 to "111111")
        tap(set, R.id.mUserBtnPayChange)
        assertEquals("支付密码设置成功", say(set))
        // Logging in again brings no prompt, so the pay password was stored.
        assertNull(Host.dialog(Jobs.login(main, "lihua")))
        val info = row(me(main), "个人信息")
        tap(info, R.id.mUserInfoPayPwd)
        val change = Host.follow()!!
        // The repeated new pay password differs, so the mismatch message must come first.
        Jobs.type(change, R.id.mUserOldPayPwd to "111111", R.id.mUserNewPayPwd to "222222", R.id.mUserNewPayPwd2 to "333333")
        tap(change, R.id.mUserBtnPayChange)
        assertEquals("两次输入的新支付密码不一致", say(change))
        Jobs.type(change, R.id.mUserNewPayPwd2 to "222222")
        tap(change, R.id.mUserBtnPayChange)
        assertEquals("支付密码设置成功", say(change))
    }

    @Test
    fun job32_logOutEndsTheSessionAndTheMeTabAsksToLogIn() {
        val main = start()
        // The token is kept before log-out, so the server can be asked about it afterwards.
        val old = token()
        val me = me(main)
        tap(main, R.id.mUserSetting)
        val settings = Host.follow()!!
        tap(settings, R.id.mBtnLogout)
        assertTrue(settings.isFinishing)
        assertNull(token())
        // The server answers code 10 for the old token, so the session ended on the server and not
        // only on the phone.
        assertEquals(10, api("services/app/mobileAppMeService/GetMobileIndex?GUID=$old")["code"].asInt)
        Jobs.back(main)
        // Back on the Me tab, the view that asks the user to log in is shown.
        assertEquals(View.VISIBLE, me.findViewById<View>(R.id.mNeedLogin).visibility)
    }

    @Test
    fun logOutAfterTheStoredLoginLapsedStillLeaves() {
        val main = start()
        me(main)
        tap(main, R.id.mUserSetting)
        val settings = Host.follow()!!
        ACache.get(settings).remove("user")  // its three days ran out while the screen stayed open
        tap(settings, R.id.mBtnLogout)
        // Log-out still closes the settings screen when no user is cached.
        assertTrue(settings.isFinishing)
    }

    @Test
    fun job33_settingsCheckForAnUpdateAndClearTheCache() {
        // A new Glide, as in a new app process: its disk cache lies in this test's cache dir.
        ReflectionHelpers.setStaticField(Glide::class.java, "glide", null)
        // The Glide instance, its application request manager and its disk-cache wrapper are all
        // cleared, so Glide is rebuilt with its disk cache in this test's cache dir.
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null)
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper::class.java, "wrapper", null)
        val main = start()
        // Opening a product detail loads its pictures, which fills Glide's disk cache.
        Jobs.open(main, "http://www.xgtea.net/api/services/app/mobileAppIndexService/GetProductRelease?id=1001")
        Host.idle(1500)
        val pictures = File(main.cacheDir, "image_manager_disk_cache")
        // Glide's default disk cache folder is only non-empty if pictures really were cached.
        assertTrue(pictures.list()!!.isNotEmpty())
        me(main)
        tap(main, R.id.mUserSetting)
        val settings = Host.follow()!!
        tap(settings, R.id.mUpdate)
        // The update check cannot succeed here and shows this toast.
        assertEquals("Check upgrade fail, retry after", ShadowToast.getTextOfLatestToast())
        tap(settings, R.id.mClearCache)
        assertEquals("清除完成", say(settings))
        // Clearing the cache must close its progress dialog.
        assertFalse((settings as BaseActivity).progressDialog!!.isShowing)
        // list() gives null when the folder itself is gone; both null and empty count as cleared.
        assertEquals(0, pictures.list()?.size ?: 0)
        // Clearing the cache keeps the user logged in.
        assertNotNull(token())
    }

    @Test
    fun job34_aboutShowsTheAppVersion() {
        val about = row(me(start()), "关于")
        // The version shown must be the app's version name.
        assertEquals("1.0", about.findViewById<TextView>(R.id.mVersionName).text)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as on a phone
    fun job35_feedbackIsSentWithAndWithoutPictures() {
        val pictures = photos(2)
        val op = row(me(start()), "意见反馈")
        Jobs.type(op, R.id.mEditOpintionTitle to "包装建议")
        tap(op, R.id.mUserOpitionPost)
        // A title without a description is refused.
        assertEquals("请完成相关内容的填写。", say(op))
        Jobs.type(op, R.id.mEditOpintionDesc to "礼盒希望增加提手")
        tap(op, R.id.mUserOpitionPost)
        // Acceptance numbers count up, so A0001 is this first feedback.
        assertEquals("提交成功，受理编号A0001，我们会尽快处理", say(op))
        tap(op, R.id.mBtnOpintionAdd)
        // Two pictures are picked for the second feedback.
        pick(op, 2)
        tap(op, R.id.mUserOpitionPost)
        assertEquals("提交成功，受理编号A0002，我们会尽快处理", say(op))
        assertFalse((op as BaseActivity).progressDialog!!.isShowing)
        // Reads the body of each feedback the server got and takes its opinionImg field.
        val sent = (shop("apps") as List<*>).map { ((it as Map<*, *>)["body"] as com.google.gson.JsonObject)["opinionImg"].asString }
        // The first feedback had no pictures, so its field is empty.
        assertEquals("", sent[0])
        // The second one lists two uploaded picture URLs, comma-separated, each with "/up/".
        assertEquals(2, sent[1].split(",").count { it.contains("/up/") })
        pictures.forEach { it.writeBytes(ByteArray(200 * 1024)) } // the chosen pictures can no longer be read
        tap(op, R.id.mUserOpitionPost)
        // When the pictures cannot be read, sending still closes the progress dialog and shows
        // some message.
        assertFalse(op.progressDialog!!.isShowing)
        assertNotEquals("", say(op))
    }

    @Test
    fun job36_favouritesLoadMoreAndAreCleared() {
        val main = start()
        // The server's favourites list, which is grown before the screen opens.
        val favs = ReflectionHelpers.getField<MutableList<Any>>(shop("s"), "favs")
        repeat(24) { i ->  // the seed's 15 products cannot fill the two pages that load more needs
            favs.add(ReflectionHelpers.callConstructor(favs[0].javaClass).also { f ->
                mapOf("id" to "f$i", "m" to "1001", "r" to "100${i % 8 + 1}").forEach { (k, v) -> ReflectionHelpers.setField(f, k, v) }
            })
        }
        val fav = row(me(main), "我的关注")
        Host.idle(800)
        val list = fav.findViewById<RecyclerView>(R.id.mRecyclerViewFav)
        // The first page holds 20 of the 25 favourites: the one seeded plus the 24 added.
        assertEquals(20, list.adapter!!.itemCount)
        list.smoothScrollToPosition(19)
        Host.idle(1500)
        // Scrolling to the last row loads the second page, bringing the count to 25.
        assertEquals(25, list.adapter!!.itemCount)
        shadowOf(fav).clickMenuItem(R.id.action_del)
        Host.idle(800)
        // Deleting must remove all 25, not only the loaded page.
        assertEquals("已删除25个关注", say(fav))
        assertEquals(0, list.adapter!!.itemCount)
        // The server's list is empty too, so the deletion reached the server.
        assertEquals(0, api("services/app/mobileAppMeService/GetMemberCollect?input.guid=" + token())["data"].asJsonArray.size())
    }
}
