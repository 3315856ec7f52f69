/*
 * Covers the group chat's links at two levels. The first test signs in, opens a group from its
 * link JSON and turns the main looper until the group page inside the chat view's
 * NgBrowserContainer has its speaking speed and then its landing info. The other tests call
 * SpeakSpeedDispatcher and GroupLandingDispatcher directly on UnitedSchemeEntity objects. They
 * check the returned boolean, the status or data each dispatcher writes into the entity's result,
 * and what reached the callback handler.
 */
package app.scheme3

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.searchbox.ng.browser.NgBrowserContainer
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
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
import testutil.openTheGroupFromItsLink
import testutil.signInWithTheTestPhone
import testutil.turnMainLooperUntil
import java.net.URLEncoder

/** The group chat's links: the group page's "chat" bridge answers its speed question, bad links are refused. */
@RunWith(RobolectricTestRunner::class)
class GroupLandingLinksTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A link as the host hands it to its dispatcher (the dispatcher's name already read). */
    private fun entity(link: String) = UnitedSchemeEntity(Uri.parse(link), "inside").also { it.getPath(true) }

    @Test
    fun theGroupPageOpensWithTheDefaultBundleAndIsToldTheNormalSpeakingSpeed() {
        // Record audio is granted and the test phone signed in first; idling the main looper runs
        // whatever sign-in posted before the group link is opened.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signInWithTheTestPhone(app)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = openTheGroupFromItsLink(app, "{\"groupId\":\"2001\",\"groupName\":\"Book Club\"}")
        val container = screen.get().presenter.getChatView().elementSelector() as NgBrowserContainer
        fun page() = container.groupPage()
        // the container was made with the default web bundle (zoom switch "1")
        assertTrue((container.contentView as WebView).settings.supportZoom())

        // The speed is not yet on the page when the screen opens, so the test waits for it instead
        // of asserting at once.
        turnMainLooperUntil { page()?.speakSpeed != null }
        assertEquals(VoiceSpeed.NORMAL.value, page()!!.speakSpeed)
        // the page's chat actions still reach the group screen through the same bridge
        turnMainLooperUntil { page()!!.landingInfo != null }
    }

    @Test
    fun aSpeedQuestionWithoutParamsOrFromOutsideIsRefused() {
        val noParams = entity("xiaoyan://chat/getSpeakSpeed")
        // With no params query the call returns false even though no handler is given, and the
        // refusal is written to the entity's result as status 202.
        assertFalse(SpeakSpeedDispatcher().invoke(app, noParams, null))
        assertEquals("202", noParams.result!!.getString("status"))

        // Source "outside" is refused even with params present; only the returned boolean is
        // checked for this case.
        val outside = UnitedSchemeEntity(Uri.parse("xiaoyan://chat/getSpeakSpeed?params=%7B%7D"), "outside").also { it.getPath(true) }
        assertFalse(SpeakSpeedDispatcher().invoke(app, outside, null))
    }

    @Test
    fun aSpeedQuestionIsAnsweredOnceWithTheSpeed() {
        val answers = mutableListOf<JSONObject>()
        val page = object : CallbackHandler {
            override fun handleSchemeDispatchCallback(callback: String, params: String) { answers += JSONObject(params) }
            override fun getCurrentPageUrl(): String = ""
        }
        val link = entity("xiaoyan://chat/getSpeakSpeed?params=%7B%7D&callback=onSpeakSpeed")
        // The answer goes to the handler exactly once and is also kept as the entity's result,
        // both holding data.speed equal to VoiceSpeed.NORMAL's value.
        assertTrue(SpeakSpeedDispatcher().invoke(app, link, page))
        assertEquals(VoiceSpeed.NORMAL.value, answers.single().getJSONObject("data").getInt("speed"))
        assertEquals(VoiceSpeed.NORMAL.value, link.result!!.getJSONObject("data").getInt("speed"))
    }

    @Test
    fun aGroupLinkWhoseGroupIsNoJsonOpensNothing() {
        for (path in listOf("routePage", "routePageExt")) {
            // "{group" is not valid JSON; both paths fail the same way with status 202, and after
            // the loop no activity has been started.
            val link = entity("xiaoyan://groupLanding/$path?params=" + URLEncoder.encode("{group", "UTF-8"))
            assertFalse(GroupLandingDispatcher().invoke(app, link, null))
            assertEquals("202", link.result!!.getString("status"))
        }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
