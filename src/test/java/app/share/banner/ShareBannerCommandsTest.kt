/*
 * Runs the share_banner and screenshot_uploadubc commands through UpdateCommands.execute, each
 * with a version and a data JSON. It then reads what was stored in the banner prefs file and the
 * versions collectPostData reports. A banner with images, url, id and title stores its url and
 * white image. One without images still returns true and records its version, but stores an empty
 * config. The screenshot switch is stored as the string "true", and null data is refused.
 */
package app.share.banner

import com.baidu.searchbox.net.update.v2.UpdateCommands
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The share banner's and the screenshot switch's cloud-config commands, as the host hands them to the app. */
@RunWith(RobolectricTestRunner::class)
class ShareBannerCommandsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("com.baidu.searchbox.share.social.share.banner_prefs", 0)

    /**
     * data is spliced in as raw JSON text, so callers pass an object literal or the bare word
     * null.
     */
    private fun run(id: String, version: String, data: String) =
        UpdateCommands.execute(context, id, JSONObject("""{"version":"$version","data":$data}"""))

    @Test
    fun theBannerAndTheSwitchAreKeptWithTheirVersions() {
        assertTrue(run("share_banner", "7", """{"image":{"black":"b.png","white":"w.png"},"url":"http://127.0.0.1/b","id":"9","title":"T"}"""))
        assertEquals("http://127.0.0.1/b", prefs.getString("share_banner_url", null))
        assertEquals("w.png", prefs.getString("share_banner_white_image", null))
        assertEquals("7", UpdateCommands.collectPostData(context).versions.getString("share_banner"))
        // a banner without its pictures keeps the version but drops the config
        assertTrue(run("share_banner", "8", """{"url":"x"}"""))
        assertEquals("", prefs.getString("share_banner_config", null))
        assertEquals("8", UpdateCommands.collectPostData(context).versions.getString("share_banner"))

        assertTrue(run("screenshot_uploadubc", "2", """{"screenshot_uploadubc":true}"""))
        assertEquals("true", prefs.getString("screenshot_uploadubc", null))
        assertEquals("2", UpdateCommands.collectPostData(context).versions.getString("screenshot_uploadubc"))
        assertFalse(run("screenshot_uploadubc", "3", "null"))
    }
}
