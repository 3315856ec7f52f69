/*
 * Feeds links to SchemeRouter.d from the application context, with source "inside" and a handler
 * that records every params string it is given. The beta link must succeed and answer isBeta
 * false, while the same path in lower case is refused. The main tab link must start MainActivity
 * with the tab from its JSON params as the current_tab extra. The create ability link must return
 * false and start nothing.
 */
package app.scheme2

import android.net.Uri
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.xiaoyan.home.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's link dispatchers the host's scheme table holds: beta switch, main tab, create ability. */
@RunWith(RobolectricTestRunner::class)
class HostLinkDispatchersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test gets a new instance of the class, so answers only holds that test's callbacks, and
     * first() in the beta test is its one answer.
     */
    private val answers = mutableListOf<String?>()
    private val channel = object : CallbackHandler {
        override fun handleSchemeDispatchCallback(callback: String?, params: String?) {
            answers.add(params)
        }

        override fun getCurrentPageUrl(): String = ""
    }

    private fun route(link: String) = SchemeRouter.d(app, Uri.parse(link), "inside", channel)

    @Test
    fun theBetaSwitchIsAnsweredOffAndAnotherPathIsRefused() {
        assertTrue(route("xiaoyan://app/isBeta"))
        assertFalse(JSONObject(answers.first()!!).getJSONObject("data").getBoolean("isBeta"))
        assertFalse(route("xiaoyan://app/isbeta"))
    }

    @Test
    fun theMainTabLinkOpensTheMainScreenOnItsTab() {
        assertTrue(route("xiaoyan://main/routePage?params=" + Uri.encode("{\"tab\":\"chat\"}")))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("chat", started.getStringExtra("current_tab"))
    }

    @Test
    fun creatingAnAbilityIsNotSupported() {
        assertFalse(route("xiaoyan://createAbility/createAbility"))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
