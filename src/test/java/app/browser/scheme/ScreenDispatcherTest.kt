/*
 * Sends screen links through the scheme router on a live activity, with a page that records each
 * callback's JSON under its callback name. The tests then check both the window's keep-screen-on
 * flag and the answers the actions send back.
 */
package app.browser.scheme

import android.app.Activity
import android.net.Uri
import android.view.WindowManager
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.SchemeRouter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A page's "screen" links as the host's scheme table hands them to the app's dispatcher. */
@RunWith(RobolectricTestRunner::class)
class ScreenDispatcherTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val answers = mutableMapOf<String, JSONObject>()
    private val page = object : CallbackHandler {
        // A null callback name is stored under an empty key and null params as an empty object, so
        // the map never holds nulls.
        override fun handleSchemeDispatchCallback(callback: String?, params: String?) {
            answers[callback ?: ""] = JSONObject(params ?: "{}")
        }

        override fun getCurrentPageUrl(): String = ""
    }

    /**
     * Every link carries callback=cb, so answers are read back under cb; the extra query must
     * start with & to join it.
     */
    private fun link(path: String, query: String = "", source: String = "inside") =
        SchemeRouter.d(activity, Uri.parse("xiaoyan://screen/$path?callback=cb$query"), source, page)

    /**
     * The infix and binds tighter than !=, so the flags are masked before the comparison.
     */
    private fun keepsScreenOn() =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun keepDeviceAwakeSetsAndClearsTheWindowsKeepScreenOnFlag() {
        assertTrue(link("keepDeviceAwake", "&params=" + Uri.encode("{\"status\":\"1\"}")))
        assertTrue(keepsScreenOn())
        // On success the page gets status 0 back.
        assertEquals("0", answers.getValue("cb").getString("status"))

        assertTrue(link("keepDeviceAwake", "&params=" + Uri.encode("{\"status\":\"0\"}")))
        assertFalse(keepsScreenOn())
    }

    @Test
    fun getStatusBarHeightAnswersTheHeightInDp() {
        assertTrue(link("getStatusBarHeight"))
        val answer = answers.getValue("cb")
        assertEquals("0", answer.getString("status"))
        // Only a positive height is checked, because the exact dp value depends on the emulated
        // screen.
        assertTrue(answer.getJSONObject("data").getInt("height") > 0)
    }

    @Test
    fun linksFromOutsideWithoutParamsOrOfAnUnknownActionAreRefused() {
        // Each of these is refused: an outside source, no params, params that are not JSON, and an
        // unknown action. None of them sets the flag or calls back.
        assertFalse(link("keepDeviceAwake", "&params=" + Uri.encode("{\"status\":\"1\"}"), source = "outside"))
        assertFalse(link("keepDeviceAwake"))
        assertFalse(link("keepDeviceAwake", "&params=notjson"))
        assertFalse(link("rotate"))
        assertFalse(keepsScreenOn())
        assertTrue(answers.isEmpty())
    }
}
