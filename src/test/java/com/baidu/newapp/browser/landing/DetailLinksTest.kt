/*
 * Checks the scheme dispatchers that detail-page H5 content calls, other than newbrowse itself.
 * The create link routed through SchemeRouter starts BrowserActivity with the given URL. The
 * clipboard link writes the system clipboard. The link helper builds UnitedSchemeEntity objects by
 * hand, so the dispatchers OpenBrowserDispatcher, ClipboardDispatcher, TtsUgcDispatcher and
 * NewCommunityDispatcher can be invoked directly. Their refusals are read from the status each one
 * writes into the entity's result.
 */
package com.baidu.newapp.browser.landing

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import app.scheme2.ClipboardDispatcher
import app.scheme2.OpenBrowserDispatcher
import bridge.NewCommunityDispatcher
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tts.TtsUgcDispatcher

/** The links the detail page's H5 pages send besides its own: create pages, the clipboard, UGC speech, community. */
@RunWith(RobolectricTestRunner::class)
class DetailLinksTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Params are URL-encoded into a single "params" query value and left out when null. source
     * defaults to "inside", and getPath(true) runs on the new entity before any dispatcher sees
     * it.
     */
    private fun link(name: String, action: String, params: JSONObject?, source: String = "inside") = UnitedSchemeEntity(
        Uri.parse("xiaoyan://$name/$action" + (params?.let { "?params=" + Uri.encode(it.toString()) } ?: "")), source,
    ).also { it.getPath(true) }

    @Test
    fun theCreateLinkOpensTheFullPageAndTheClipboardLinkCopies() {
        // A create/open link with type "full" starts BrowserActivity, with the URL in the "params"
        // bundle extra.
        assertTrue(SchemeRouter.route(app, "xiaoyan://create/open?params=" + Uri.encode("{\"url\":\"http://x/a\",\"type\":\"full\"}")))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, started.component!!.className)
        assertEquals("http://x/a", started.getBundleExtra("params")!!.getString("url"))
        // a link from outside the app is refused
        assertFalse(OpenBrowserDispatcher().invoke(app, link("create", "open", JSONObject().put("url", "u"), "outside"), null))

        assertTrue(SchemeRouter.route(app, "xiaoyan://newsystem/writeClipboard?params=" + Uri.encode("{\"text\":\"hello\"}")))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello", clipboard.primaryClip!!.getItemAt(0).text.toString())
        val empty = link("newsystem", "writeClipboard", null)
        // A writeClipboard link without params is refused, and its entity's result gets status
        // "202".
        assertFalse(ClipboardDispatcher().invoke(app, empty, null))
        assertEquals("202", empty.result!!.getString("status"))
    }

    @Test
    fun ugcSpeechTakesOnlyTheUsersOnlineModelAndCommunityCallsNeedTheirPage() {
        // The "55" inside audioCtrl matches mid, yet the call is refused with status "1003". A
        // model id alone is not enough to play.
        val notOnline = link("newttsugc", "play", JSONObject().put("text", "hi").put("mid", "55").put("speakerId", "s")
            .put("audioCtrl", "{\"mid\":\"55\"}"))
        assertFalse(TtsUgcDispatcher().invoke(app, notOnline, null))
        assertEquals("1003", notOnline.result!!.getString("status"))
        // With no text, the call is refused with status "202", the same status the clipboard
        // dispatcher gives for absent params.
        val noText = link("newttsugc", "play", JSONObject().put("mid", "10298a"))
        assertFalse(TtsUgcDispatcher().invoke(app, noText, null))
        assertEquals("202", noText.result!!.getString("status"))

        // With no callback set, the community dispatcher refuses updateCounts with status "1001".
        val noPage = link("newcommunity", "updateCounts", JSONObject().put("likeCount", 2))
        assertFalse(NewCommunityDispatcher().invoke(app, noPage, null))
        assertEquals("1001", noPage.result!!.getString("status"))
        // counts starts at 0 to 0, so reaching 2 to 5 proves the callback received both values
        // from the params.
        var counts = 0 to 0
        val community = NewCommunityDispatcher().apply {
            callback = object : NewCommunityDispatcher.Callback {
                override fun onCountsChanged(likeCount: Int, commentCount: Int) { counts = likeCount to commentCount }
                override fun onOpenComment(params: JSONObject) {}
            }
        }
        assertTrue(community.invoke(app, link("newcommunity", "updateCounts", JSONObject().put("likeCount", 2).put("commentCount", 5)), null))
        assertEquals(2 to 5, counts)
        // Even with a callback set, the "like" action is refused.
        assertFalse(community.invoke(app, link("newcommunity", "like", JSONObject()), null))
    }
}
