/*
 * Follows the Me tab's Feedback and Community rows, and the newbrowse link, from MainActivity to
 * the browser screens under Robolectric. tapMeRow builds the main screen, switches to the mine tab
 * through the event bus, clicks a row and returns the intent the click started. open then builds
 * BrowserActivity from that intent. Every controller built is kept in started, so tearDown can
 * pause, stop and destroy them newest first. The feedback test goes on into the web content: it
 * waits for an edit field, submits text and checks what the feedback endpoint recorded.
 */
package com.baidu.newapp.browser.landing

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.chat.web.ChatUrls
import com.baidu.newapp.R
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.xiaoyan.home.MainActivity
import homeevent.TabSwitchEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.FeedbackEndpoints
import testutil.turnMainLooperUntil
import testutil.views

/** The Me tab's Feedback and Community rows open the app's web page through the "newbrowse" link. */
@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {

    /**
     * Controllers are kept in creation order. tearDown walks this list in reverse, so a browser
     * screen is destroyed before the main screen that launched it.
     */
    private val started = ArrayList<ActivityController<*>>()

    @After
    fun tearDown() {
        // Each controller must be walked through pause, stop and destroy in that order, as the
        // lifecycle requires.
        started.reversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * Runs every task already posted to the paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the Me tab's row [rowId] and gives the page it started. */
    private fun tapMeRow(rowId: Int): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
        idle()
        // The idle before this post lets setup finish. The idle after it lets the tab switch be
        // handled before the row is looked up by id.
        BdEventBus.getDefault().post(TabSwitchEvent("mine"))
        idle()
        main.findViewById<View>(rowId).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so a second call would give
        // the next one or null.
        return shadowOf(main).nextStartedActivity
    }

    private fun open(intent: Intent): BrowserActivity {
        val page = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().also { started.add(it) }.get()
        idle()
        return page
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, buttons and edit
     * fields included, since they subclass TextView. Other leaf views add nothing.
     */
    private fun shownTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun feedbackOpensTheFeedbackServicesReportPageUnderItsTitleWhichSendsTheUsersText() {
        val intent = tapMeRow(com.baidu.xiaoyan.R.id.tv_my_page_feedback)
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        val params = intent.getBundleExtra("params")!!
        // The Feedback row opens the entry page, not the report page; the report page is reached
        // from there.
        assertEquals(ChatUrls.entryPathUrl(), params.getString("url"))

        val page = open(intent)
        assertEquals("Feedback", page.findViewById<TextView>(R.id.newapp_browser_title).text.toString())
        // the entry page leads to the report page, whose text goes to the feedback service
        val content = page.findViewById<ViewGroup>(R.id.newapp_browser_container)
        // turnMainLooperUntil keeps turning the looper until the condition holds. Here it waits
        // for the report page's edit field to be shown.
        turnMainLooperUntil { views(content).any { it is EditText && it.isShown } }
        // single() fails the test if the page shows no edit field or more than one.
        views(content).filterIsInstance<EditText>().single().setText("The chat froze")
        views(content).first { it is Button && it.text == "Submit" }.performClick()
        turnMainLooperUntil { shownTexts(content).contains("Thank you for your feedback") }
        // The most recent report the feedback endpoint received is the one this submit produced.
        val report = FeedbackEndpoints.get().reports().last()
        assertEquals("The chat froze", report.get("content").asString)
        // The appvn query parameter of the entry URL must arrive in the report, so the value has
        // to travel from the entry page through to the report page.
        assertEquals(Uri.parse(ChatUrls.entryPathUrl()).getQueryParameter("appvn"), report.get("appvn").asString)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.newapp_browser_top_bar).visibility)
        page.findViewById<View>(R.id.newapp_browser_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun communityShowsTheAppServersCommunityPage() {
        val intent = tapMeRow(com.baidu.xiaoyan.R.id.tv_my_page_community)
        // The Community row carries ChatUrls.feedbackUrl(). Its served page shows the text
        // "/app/feedback", which the check below relies on.
        assertEquals(ChatUrls.feedbackUrl(), intent.getBundleExtra("params")!!.getString("url"))

        val page = open(intent)
        assertEquals("Official community", page.findViewById<TextView>(R.id.newapp_browser_title).text.toString())
        val content = page.findViewById<ViewGroup>(R.id.newapp_browser_container)
        assertTrue(shownTexts(content).contains("/app/feedback"))
    }

    @Test
    fun aLinkWithoutParamsOpensNothingAndAFloatLinkOpensTheFloatPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
        // A link without params, and one whose params are not valid JSON ("{bad"), are both
        // refused by SchemeRouter.a. Neither starts a screen, as the null check confirms.
        assertFalse(SchemeRouter.a(main, "xiaoyan://newbrowse/open"))
        assertFalse(SchemeRouter.a(main, "xiaoyan://newbrowse/open?params=" + Uri.encode("{bad")))
        assertNull(shadowOf(main).nextStartedActivity)

        // The type "half" sends the link to FloatBrowserActivity rather than BrowserActivity, and
        // topbar "0" leaves that screen's top bar GONE.
        val params = "{\"url\":\"https://chat.example/app/usage-rule\",\"type\":\"half\",\"topbar\":\"0\"}"
        assertTrue(SchemeRouter.a(main, "xiaoyan://newbrowse/open?params=" + Uri.encode(params)))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FloatBrowserActivity::class.java.name, intent.component!!.className)
        val float = Robolectric.buildActivity(FloatBrowserActivity::class.java, intent).setup().also { started.add(it) }.get()
        assertEquals(View.GONE, float.findViewById<View>(R.id.newapp_browser_top_bar).visibility)
    }
}
