package com.obvovex.cha

import android.view.View
import com.obvovex.cha.start.Host
import com.obvovex.cha.util.PreferencesProcess
import com.obvovex.cha.view.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @Test
    fun acceptingTheAgreementStoresItAndOpensTheGuide() {
        val main = Jobs.start()
        assertTrue(PreferencesProcess.getBoolean("AgreementAcceptance", false))
        assertEquals(GuideActivity::class.java, Host.follow()!!.javaClass)
        assertEquals(null, Host.dialog(main))
    }

    @Test
    fun refusingTwiceQuits() {
        val main = Jobs.start(accept = false)
        Host.dialog(main)!!.findViewById<View>(R.id.btn_disagree).performClick()
        Host.dialog(main)!!.findViewById<View>(R.id.btn_disagree_again).performClick()
        assertTrue(main.isFinishing)
    }
}
