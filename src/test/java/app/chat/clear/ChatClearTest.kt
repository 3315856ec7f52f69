/*
 * Calls the two clear requests for chat 2001 and turns the main looper until one of their
 * callbacks fires.
 */
package app.chat.clear

import app.api.ApiEmptyResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class ChatClearTest {
    private var cleared = false
    private var failure: Pair<ApiEmptyResult, String?>? = null

    private fun awaitAnswer() = turnMainLooperUntil { cleared || failure != null }

    @Test
    fun clearsAChatOnTheServer() {
        clearChat(2001, { cleared = true }) { result, body -> failure = result to body }
        awaitAnswer()
        assertEquals(true, cleared)
        assertNull(failure)
    }

    @Test
    fun passesOnTheServersRefusal() {
        // The server refuses clearBotChat; the failure callback gets the parsed result and the raw
        // body, and the body carries the same errno.
        clearBotChat(2001, { cleared = true }) { result, body -> failure = result to body }
        awaitAnswer()
        assertEquals(40011, failure!!.first.errno)
        assertEquals(40011, org.json.JSONObject(failure!!.second!!).getInt("errno"))

        // The success callback does not run when the request is refused.
        assertEquals(false, cleared)
    }
}
