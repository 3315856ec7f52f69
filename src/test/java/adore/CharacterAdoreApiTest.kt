/*
 * Follows and unfollows a character through the adore API on the main thread, waiting for each
 * answer, and checks both the success path and the value a refused request fails with.
 */
package adore

import app.api.ApiEmptyResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.LoginResult
import testutil.awaitOnMain

@RunWith(RobolectricTestRunner::class)
class CharacterAdoreApiTest {

    /**
     * Each call blocks until the request's result arrives, so the assertions run in order.
     */
    private fun adore(id: Long, on: Boolean) = awaitOnMain { CharacterAdoreApi().adoreCharacter(id, on) }

    @Test
    fun followAndUnfollowSucceedAlsoWhenAlreadyInThatState() {
        assertTrue(adore(1003, true).isSuccess)
        // the server answers 50020020 (already followed) and 50020021 (not followed): both count as done
        assertTrue(adore(1003, true).isSuccess)
        assertTrue(adore(1003, false).isSuccess)
        assertTrue(adore(1003, false).isSuccess)
    }

    @Test
    fun refusedRequestFailsWithTheGenericMessage() {
        // The cast fails the test with a class-cast error if id 0 is answered with anything but a
        // failure.
        val refused = adore(0, true) as LoginResult.LoginFailure
        assertEquals(ApiEmptyResult(40001, "数据处理错误"), refused.value)
    }
}
