/*
 * Covers the one-key panel of CustomLoginActivity by giving the shadow TelephonyManager a line-1
 * number before the activity starts. Every test calls openWithTheSim first: it sets the number,
 * installs the result listener, assigns the lateinit page and checks that the SMS panel starts
 * hidden. tapLogin ticks the agreement and presses next within the panel it is given, then idles
 * the looper so the result arrives. The second test clears the number after the panel is shown and
 * follows the fallback to SMS and back.
 */
package com.baidu.xiaoyan.login

import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.login.auth.LoginHelper
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The login page's one-key panel, offered when the phone's SIM reports its number. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest {
    private val telephony = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java))
    private val results = mutableListOf<Int>()

    private lateinit var page: CustomLoginActivity

    private fun openWithTheSim(): View {
        // "+86 139-0013-9000" is shown as "139****9000": the prefix and dashes are dropped and the
        // middle four digits are masked.
        telephony.setLine1Number("+86 139-0013-9000")
        LoginHelper.setResultListener { _, code -> results.add(code) }
        page = Robolectric.buildActivity(CustomLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, page.findViewById<View>(R.id.sms_login_view).visibility)
        return page.findViewById(R.id.onekey_login_view)
    }

    private fun tapLogin(panel: View) {
        panel.findViewById<ViewGroup>(R.id.agree_checkbox).getChildAt(0).performClick()
        panel.findViewById<View>(R.id.btn_next).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theSimsNumberSignsInWithOneTap() {
        val panel = openWithTheSim()
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("139****9000", panel.findViewById<TextView>(R.id.tv_phone).text.toString())
        tapLogin(panel)
        assertEquals(listOf(0), results)
        // The signed-in account takes the masked number as its nickname.
        assertEquals("139****9000", LoginHelper.getAccountManager()!!.boxAccount!!.nickname)
    }

    @Test
    fun aSimThatNoLongerReportsItsNumberFallsBackToTheSmsPanelAndBackReturnsToOneKey() {
        val panel = openWithTheSim()
        // The number is cleared after the panel has shown it; the tap then signs nobody in and
        // switches to the SMS panel.
        telephony.setLine1Number(null)
        tapLogin(panel)
        assertFalse(LoginHelper.isLoggedIn())
        assertTrue(results.isEmpty())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.sms_login_view).visibility)
        // the SMS panel reached from one-key goes back to it, and the page stays
        page.onBackPressed()
        // Running a second of delayed posts lets the switch back to the one-key panel finish
        // before the views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.sms_login_view).visibility)
        assertFalse(page.isFinishing)
    }
}
