/*
 * Drives the SMS login panel of CustomLoginActivity end to end under Robolectric. Each test
 * instance starts the activity, then lets the main looper run for two seconds of delayed work
 * before any view is looked up. The init block installs a LoginHelper result listener that
 * collects result codes. The tests cover number checks on the next button, the agreement tick that
 * gates sign-in, the double-back exit, and an agreement link that goes through the scheme entry
 * activity to the in-app browser.
 */
package com.baidu.xiaoyan.login

import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.login.auth.LoginHelper
import com.baidu.newapp.browser.landing.BrowserActivity
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.unitedscheme.SchemeEntryActivity
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CustomLoginActivityTest {
    /**
     * idleFor runs posts delayed up to two seconds, so startup work is finished before the panel
     * views are read.
     */
    private val page = Robolectric.buildActivity(CustomLoginActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }
    private val sms: View = page.findViewById(R.id.sms_login_view)
    private val phone: EditText = sms.findViewById(R.id.phone_input)
    private val button: View = sms.findViewById(R.id.btn_next)
    private val results = mutableListOf<Int>()

    init {
        // The listener is set on LoginHelper, so each new test instance installs its own, and
        // codes land in that instance's results.
        LoginHelper.setResultListener { _, code -> results.add(code) }
    }

    @Test
    fun theButtonTakesOnlyAWholeMobileNumber() {
        assertEquals(View.VISIBLE, sms.visibility)
        assertFalse(button.isEnabled)
        // A ten-digit number, a number starting with 2 and one ending in a letter all keep the
        // button off; only the eleven-digit number starting with 1 turns it on.
        for (wrong in listOf("1380013800", "23800138000", "1380013800a")) {
            phone.setText(wrong)
            assertFalse(wrong, button.isEnabled)
        }
        phone.setText("13800138000")
        assertTrue(button.isEnabled)
        // The hint hides while there is text and shows again when the field is emptied.
        assertEquals(View.GONE, sms.findViewById<View>(R.id.phone_input_hint).visibility)
        phone.setText("")
        assertFalse(button.isEnabled)
        assertEquals(View.VISIBLE, sms.findViewById<View>(R.id.phone_input_hint).visibility)
    }

    @Test
    fun noSignInUntilTheAgreementIsTicked() {
        phone.setText("13800138000")
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without the agreement ticked, the click leads to no login and no result code.
        assertFalse(accounts().isLogin(2))
        assertTrue(results.isEmpty())

        // The first child of agree_checkbox is the tick box; ticking it lets the same click sign
        // in and report code 0.
        sms.findViewById<ViewGroup>(R.id.agree_checkbox).getChildAt(0).performClick()
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(accounts().isLogin(2))
        assertEquals(listOf(0), results)
    }

    @Test
    fun backTwiceWithinTwoSecondsLeavesThePage() {
        // The first back press only shows the exit toast; the second, right after it, finishes the
        // page.
        page.onBackPressed()
        assertFalse(page.isFinishing)
        assertEquals(page.getString(R.string.logu_activity_exit), ShadowToast.getTextOfLatestToast())
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun aTappedAgreementLinkOpensTheAgreementsWebPage() {
        // The second child of agree_checkbox holds the agreement text, with a URLSpan whose
        // onClick starts the link.
        val text = sms.findViewById<ViewGroup>(R.id.agree_checkbox).getChildAt(1) as TextView
        (text.text as Spanned).getSpans(0, text.text.length, URLSpan::class.java).first().onClick(text)
        // the link is a view intent of the app's scheme, which the host's scheme entry takes
        val link = shadowOf(page).nextStartedActivity
        // The started intent resolves to SchemeEntryActivity, which then forwards to
        // BrowserActivity.
        assertEquals(SchemeEntryActivity::class.java.name, page.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val entry = Robolectric.buildActivity(SchemeEntryActivity::class.java, link).setup().get()
        val web = shadowOf(entry).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, web.component!!.className)
        // The browser receives its address as "url" inside the "params" bundle extra.
        val params = web.getBundleExtra("params") as Bundle
        assertEquals("https://passport.example/passport/agreement?adapter=3", params.getString("url"))
        // The scheme entry finishes itself once it has forwarded the link.
        assertTrue(entry.isFinishing)
    }

    /**
     * The account manager is fetched from ServiceManager on each call, so checks read the current
     * login state.
     */
    private fun accounts(): BoxAccountManager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE)
}
