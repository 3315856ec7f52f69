/*
 * Checks that DislikeSelector.selectNext moves the selection from the given item to the one after
 * it, and that after the last item nothing stays selected.
 */
package dislike

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DislikeSelectorTest {

    @Test
    fun dislikingACardSelectsTheNextOneUntilTheEnd() {
        DislikeSelector.setItems(listOf("a", "b"))
        DislikeSelector.selectNext("a")
        assertTrue(DislikeSelector.isSelected("b"))

        DislikeSelector.deselect("a")
        assertTrue(DislikeSelector.isSelected("b"))
        DislikeSelector.selectNext("b")
        assertFalse(DislikeSelector.isSelected("b"))
        assertFalse(DislikeSelector.isSelected("a"))
    }
}
