package com.obvovex.cha

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.start.Host
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusProvider
import com.scorpio.baselib.http.OkHttpUtils
import com.obvovex.cha.view.MainActivity
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric

/** Steps a user takes, shared by the job tests: start the app, accept the agreement, open links, log in. */
object Jobs {
    /** Starts the app against a fresh shop server; with accept, taps 同意 on the agreement. */
    fun start(accept: Boolean = true): MainActivity {
        // Each test is a new app process: no screen of an earlier test stays on the bus, no earlier answer in the cache.
        ReflectionHelpers.getField<MutableMap<*, *>>(BusProvider.getInstance(), "handlersByType").clear()
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(OkHttpUtils::class.java, "CACHE").clear()
        Host.serve()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (accept) {
            Host.dialog(main)!!.findViewById<View>(R.id.btn_agree).performClick()
            Host.idle(500)
        }
        return main
    }

    /** Opens a link or route as a tap would and returns the screen it started. */
    fun open(from: Activity, link: String): Activity {
        Routers.open(from, link)
        return Host.follow()!!
    }

    /** Logs in through the login screen, as the user does. */
    fun login(from: Activity, name: String = "zhangming", pwd: String = "123456"): Activity {
        val login = open(from, "http://login")
        login.findViewById<EditText>(R.id.mLoginName).setText(name)
        login.findViewById<EditText>(R.id.mLoginPwd).setText(pwd)
        login.findViewById<View>(R.id.mLoginBtn).performClick()
        Host.idle(800)
        assertNotNull(ACache.get(from).getAsObject("user"))
        return login
    }

    /** Types into the screen's fields. */
    fun type(a: Activity, vararg fields: Pair<Int, String>) = fields.forEach { a.findViewById<EditText>(it.first).setText(it.second) }

    /** The user scrolls a list to its end, which asks for the next page. */
    fun loadMore(rv: RecyclerView) {
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        Host.idle(300)
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        Host.idle(800)
    }

    /** Loading the next page fails on a server error; the user scrolls to the end again. */
    fun loadMoreAfterAFailure(rv: RecyclerView) {
        Host.server.down = true
        loadMore(rv)
        Host.server.down = false
        loadMore(rv)
    }

    /** A part of the shop server's state, reached through its fields (e.g. "s", "messages"). */
    fun shop(vararg fields: String): Any = fields.fold(ReflectionHelpers.getField<Any>(Host.server, "shop")) { o, f -> ReflectionHelpers.getField(o, f) }

    /** Makes one of the shop's lists longer than a page: n copies of its first row that keep accepts, each with its own id. */
    fun copies(n: Int, vararg fields: String, keep: (Any) -> Boolean) {
        @Suppress("UNCHECKED_CAST") val rows = shop(*fields) as MutableList<Any>
        val row = rows.first(keep)
        repeat(n) { i ->
            rows.add(row.javaClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance().also { c ->
                row.javaClass.declaredFields.forEach { f -> f.isAccessible = true; f.set(c, f.get(row)) }
                ReflectionHelpers.setField(c, "id", "${90000 + i}")
            })
        }
    }

    /** The user comes back to a screen left open behind another one: it pauses and resumes. */
    fun back(a: Activity) {
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, a, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, a, "performResume", from(Boolean::class.javaPrimitiveType, false), from(String::class.java, "back"))
        Host.idle(1000)
    }
}
