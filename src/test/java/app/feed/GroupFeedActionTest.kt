/*
 * Posts group feed actions to the test server: one on a group it holds, answered with 0 and kept,
 * and one on an unknown group, answered with an errno and not kept.
 */
package app.feed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.GroupChatEndpoints
import testutil.awaitOnMain

@RunWith(RobolectricTestRunner::class)
class GroupFeedActionTest {

    @Test
    fun theServerKeepsActionsOnItsGroupsAndRefusesOthers() {
        // The endpoint's action list outlives single tests, so only actions after this count are
        // checked.
        val before = GroupChatEndpoints.get().actions().size
        assertEquals(0, awaitOnMain { postGroupFeedAction("2001", 2, 0) })
        // A group the feed does not hold is refused with the server's errno.
        assertEquals(40031, awaitOnMain { postGroupFeedAction("9999", 3, 0) })
        // Exactly one kept action shows the refused one left nothing behind.
        val kept = GroupChatEndpoints.get().actions().drop(before)
        assertEquals(1, kept.size)
        assertEquals("2001", kept[0].get("groupId").asString)
        assertEquals(2, kept[0].get("action").asInt)
    }
}
