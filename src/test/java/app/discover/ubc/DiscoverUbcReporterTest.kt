/*
 * Drives the DiscoverUbcReporter singleton directly and reads its output from the tail of
 * UBCManager's event log. It checks the duration flow for the current card, the go-to-chat and
 * page-leave events, and how cards are classified against DislikeSelector's state. Reporter and
 * selector are shared objects, so each test sets their state and resets it at the end.
 */
package app.discover.ubc

import com.baidu.ubc.UBCManager
import dislike.DislikeSelector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoverUbcReporterTest {

    @Test
    fun discoverFlowRecordsTheShownCardsDurationOnce() {
        val before = UBCManager.getInstance().events.size
        // The current card's id and unlocked flag end up in the flow's ext, with true written as
        // "1".
        DiscoverUbcReporter.setCurrentData(DiscoverCharacterUbcData(2, 1, "common_character", "1003", "Mei", true))
        DiscoverUbcReporter.startFlow()
        DiscoverUbcReporter.endFlow()
        // The second endFlow finds no open flow and records nothing.
        DiscoverUbcReporter.endFlow()

        val flows = UBCManager.getInstance().events.drop(before).filter { it.id == "7554" }
        assertEquals(1, flows.size)
        val content = flows[0].content
        assertEquals("discover", content.getString("page"))
        assertEquals("duration", content.getString("type"))
        assertEquals("1003", content.getJSONObject("ext").getString("character_id"))
        assertEquals("1", content.getJSONObject("ext").getString("is_unlocked"))
        assertTrue(content.has("duration"))

        DiscoverUbcReporter.reportGotoChat("click")
        // The argument becomes the ext type of the newest event.
        assertEquals("click", UBCManager.getInstance().events.last().content.getJSONObject("ext").getString("type"))
        // Clears the card so other tests start without one.
        DiscoverUbcReporter.setCurrentData(null)
    }

    @Test
    fun leavingTheDiscoverPageIsLoggedUnderThePageItsViewIsLoggedUnder() {
        DiscoverUbcReporter.reportPageView()
        DiscoverUbcReporter.reportPageLeave()

        // The view and leave events must be the last two in the log.
        val (view, leave) = UBCManager.getInstance().events.takeLast(2).map { it.content }
        assertEquals("leave", leave.getString("type"))
        assertEquals(view.optString("from"), leave.optString("from"))
        assertEquals(view.optString("page"), leave.optString("page"))
        assertEquals(view.optString("value"), leave.optString("value"))
    }

    @Test
    fun cardsAreClassifiedFirstNewDislikedOrSeen() {
        // Sets two items and selects "a" as the disliked one, which the classification then reads.
        DislikeSelector.setItems(listOf("a", "b"))
        DislikeSelector.selectNext("a")
        // Expected codes: position 0 gives 0 whatever the other values. With 3 and 5, "b" gives 4
        // and "c" gives 2; with 6 against 5, "c" gives 1.
        assertEquals(0, DiscoverUbcReporter.classifyCharacter(0, -1, "b"))
        assertEquals(4, DiscoverUbcReporter.classifyCharacter(3, 5, "b"))
        assertEquals(1, DiscoverUbcReporter.classifyCharacter(6, 5, "c"))
        assertEquals(2, DiscoverUbcReporter.classifyCharacter(3, 5, "c"))
        DislikeSelector.reset()
    }
}
