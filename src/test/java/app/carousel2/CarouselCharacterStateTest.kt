/*
 * Checks when each carousel state counts as idle with all items shown. Every state is built from
 * one ui state holding a single image, and the touch behaviour is varied from case to case.
 */
package app.carousel2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CarouselCharacterStateTest {

    /**
     * The shared starting state, with hasAllItemsShow set to true.
     */
    private val allShown = CarouselCharacterHorizontalUiState(listOf(CarouselCharacterImageItem("u")), hasAllItemsShow = true)

    @Test
    fun idleOnlyWhenAllItemsShownAndNobodyTouches() {
        assertTrue(Resume(allShown, CarouselCharacterTouchBehavior()).isIdleWithAllItemsShown())
        assertFalse(Resume(allShown, CarouselCharacterTouchBehavior(isTouchingScreen = true)).isIdleWithAllItemsShown())
        assertFalse(HorizontalSelected(allShown, CarouselCharacterTouchBehavior(hasDragInVertical = true)).isIdleWithAllItemsShown())
        // With hasAllItemsShow false the state is not idle even when nobody touches, so both
        // conditions are needed.
        assertFalse(VerticalSelected(allShown.copy(hasAllItemsShow = false), CarouselCharacterTouchBehavior()).isIdleWithAllItemsShown())
        // states without a touch behaviour are never idle and report no touch
        assertFalse(Pause(allShown).isIdleWithAllItemsShown())
        assertEquals(CarouselCharacterTouchBehavior(), Destroy(allShown).getTouchBehavior())
    }
}
