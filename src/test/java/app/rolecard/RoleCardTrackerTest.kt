/*
 * Checks the role card tracker against the shared UBCManager event list and the album marks kept
 * in the application context. A flow started once and ended twice must leave exactly one record
 * with id 7554. That record carries the page, the type, a duration and the character id. A logged
 * click must carry its value and its extra fields. Album marks must be scoped to both the
 * character id and the cover URL. Marking a click must not set the animation-shown mark.
 */
package app.rolecard

import com.baidu.ubc.UBCManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoleCardTrackerTest {

    @Test
    fun profilePageDurationIsRecordedOnceWithTheCharacter() {
        // The manager's event list lives across tests, so only events added after this count are
        // examined.
        val before = UBCManager.getInstance().events.size
        val tracker = RoleCardTracker("42", "discover")
        tracker.startFlow()
        tracker.endFlow()
        tracker.endFlow()

        val flows = UBCManager.getInstance().events.drop(before).filter { it.id == "7554" }
        assertEquals(1, flows.size)
        val content = flows[0].content
        assertEquals("rolecard", content.getString("page"))
        assertEquals("duration", content.getString("type"))
        assertEquals("42", content.getJSONObject("ext").getString("character_id"))
        assertTrue(content.has("duration"))

        tracker.logEvent("gotochat", mapOf("bio_fold" to "fold"))
        val click = UBCManager.getInstance().events.last().content
        assertEquals("gotochat", click.getString("value"))
        assertEquals("fold", click.getJSONObject("ext").getString("bio_fold"))
    }

    @Test
    fun albumMarksAreKeptPerCharacterAndCover() {
        val context = RuntimeEnvironment.getApplication()
        markAlbumClicked(context, "42", "https://a/1.png")
        assertTrue(isAlbumClicked(context, "42", "https://a/1.png"))
        assertFalse(isAlbumClicked(context, "42", "https://a/2.png"))
        assertFalse(isAlbumClicked(context, "43", "https://a/1.png"))
        assertFalse(isAnimShown(context, "42", "https://a/1.png"))
    }
}
