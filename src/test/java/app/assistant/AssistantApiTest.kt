/*
 * Calls addToBotList against the test server and counts successes and errors through its two
 * callbacks.
 */
package app.assistant

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.turnMainLooperUntil

/** The add-to-chats call the feed's cards make when a character's chat is opened. */
@RunWith(RobolectricTestRunner::class)
class AssistantApiTest {
    private var added = 0
    private var error: ErrorInfo? = null

    /**
     * Takes a snapshot of the counter and the error before the call, then turns the main looper
     * until either changes, so each answer has landed before the assertions.
     */
    private fun add(characterId: String, operate: Int) {
        val before = added to error
        AssistantApi().addToBotList(characterId, operate, { added++ }, { error = it })
        turnMainLooperUntil { (added to error) != before }
    }

    @Test
    fun aFeedCharacterIsAddedOnceAndTheServersRefusalsComeBackAsErrors() {
        add("1002", 1)
        assertEquals(1, added)
        assertNull(error)

        // A character the server does not know, and a refused operation: each is an error, never a
        // success (the refusal carries no data, which the call reads as an unusable answer).
        add("9999", 1)
        assertEquals(-600, error!!.code)
        // Clearing the error lets the next add see a change even if the new error equals the old
        // one.
        error = null
        add("1002", 2)
        assertEquals(-600, error!!.code)
        assertEquals(1, added)
    }
}
