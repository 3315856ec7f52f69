/*
 * Checks ChatUrls' link building and its debug host. params() asserts that a link opens the scheme
 * head's newbrowse/open and decodes its params query as JSON. A plain link gets no title or button
 * type, while UserPrivacyUrl adds a back button and a title. setHost drops a trailing slash, and
 * an empty host brings back the default.
 */
package app.chat.web

import android.net.Uri
import com.baidu.searchbox.unitedscheme.SchemeConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatUrlsTest {
    private fun params(link: String): JSONObject {
        // substringBefore returns the whole link when it has no question mark, so a link without a
        // query fails here.
        assertEquals(SchemeConfig.getSchemeHead() + "://newbrowse/open", link.substringBefore("?"))
        // getQueryParameter returns the decoded value. The !! fails the test when params is
        // absent.
        return JSONObject(Uri.parse(link).getQueryParameter("params")!!)
    }

    @Test
    fun buildsChatPageLinks() {
        val plain = params(ChatUrls.buildNewBrowseUrl("u"))
        assertEquals("u", plain.getString("url"))
        assertEquals(false, plain.getBoolean("share"))
        assertEquals(-1, plain.getInt("timeout"))
        assertEquals("1", plain.getString("cache"))
        assertFalse(plain.has("title"))
        assertFalse(plain.has("topLeftBtnType"))

        assertEquals(ChatUrls.baseUrl() + "/app/chat", ChatUrls.chatUrl())
        val privacy = params(UserPrivacyUrl())
        assertEquals(ChatUrls.baseUrl() + "/app/userprivacy", privacy.getString("url"))
        assertEquals("back", privacy.getString("topLeftBtnType"))
        assertEquals("User privacy", privacy.getString("title"))
    }

    @Test
    fun theDebugHostDropsItsTrailingSlashAndAnEmptyOneResets() {
        ChatUrls.setHost("http://chat.test/")
        assertEquals("http://chat.test", ChatUrls.getHost())
        // The empty host puts the default back, which leaves shared state as the other tests
        // expect.
        ChatUrls.setHost("")
        assertEquals("https://chat.example", ChatUrls.getHost())
    }
}
