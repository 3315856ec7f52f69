/*
 * Checks that a welcome text added for a character makes hasWelcomeMessage return 1 only for that
 * character when the history JSON's content matches. It returns 0 for another character, for other
 * content and for JSON that will not parse.
 */
package app.chat3

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeHistoryTest {
    @Test
    fun aShownWelcomeIsKnownPerCharacterAndBadJsonIsNot() {
        WelcomeHistory.addWelcomeMessage("c", "hi")
        assertEquals(1, WelcomeHistory.hasWelcomeMessage("c", """{"history":{"content":"hi"}}"""))
        assertEquals(0, WelcomeHistory.hasWelcomeMessage("d", """{"history":{"content":"hi"}}"""))
        assertEquals(0, WelcomeHistory.hasWelcomeMessage("c", """{"history":{"content":"other"}}"""))
        assertEquals(0, WelcomeHistory.hasWelcomeMessage("c", "{not json"))
    }
}
