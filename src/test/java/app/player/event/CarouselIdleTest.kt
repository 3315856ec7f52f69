/*
 * Checks isIdleCarouselItem on the player events. A ResumeEvent is idle only when its CarouselData
 * has allPlayed set and its GroupChatCarouselCharacterTouchBehavior shows neither a finger on the
 * screen nor a vertical drag. A PauseEvent is never idle, yet its touchBehavior() equals a
 * default, untouched behaviour.
 */
package app.player.event

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** When the group card's carousel may move on by itself: only when allowed and nobody touches it. */
class CarouselIdleTest {
    /**
     * allPlayed = true is the one CarouselData setting the idle case needs; a default CarouselData
     * is not idle even when untouched.
     */
    private val allowed = CarouselData(allPlayed = true)

    @Test
    fun aCarouselIsIdleOnlyWhenAllowedAndUntouched() {
        assertTrue(ResumeEvent(allowed, GroupChatCarouselCharacterTouchBehavior()).isIdleCarouselItem())
        assertFalse(ResumeEvent(allowed, GroupChatCarouselCharacterTouchBehavior(isTouchingScreen = true)).isIdleCarouselItem())
        assertFalse(ResumeEvent(allowed, GroupChatCarouselCharacterTouchBehavior(hasDragInVertical = true)).isIdleCarouselItem())
        assertFalse(ResumeEvent(CarouselData(), GroupChatCarouselCharacterTouchBehavior()).isIdleCarouselItem())
        // a state without touch data is never idle, though it reads as untouched
        val paused = PauseEvent(allowed)
        assertFalse(paused.isIdleCarouselItem())
        assertEquals(GroupChatCarouselCharacterTouchBehavior(), paused.touchBehavior())
    }
}
