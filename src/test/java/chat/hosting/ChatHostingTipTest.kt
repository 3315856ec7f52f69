/*
 * Checks that ChatHostingTip remembers it was shown beyond its cached flag, and that both tip
 * looks from getTipLayout resolve as drawables.
 */
package chat.hosting

import androidx.core.content.ContextCompat
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatHostingTipTest {
    @Test
    fun theTipIsShownOnceAndItsTwoLooksResolve() {
        // shownCache is cleared, so isTipShown reads the stored state rather than a cached answer.
        ChatHostingTip.shownCache = null
        assertFalse(ChatHostingTip.isTipShown())
        ChatHostingTip.markTipShown()
        // Clearing it again after markTipShown shows the mark was stored, not only cached.
        ChatHostingTip.shownCache = null
        assertTrue(ChatHostingTip.isTipShown())
        val context = RuntimeEnvironment.getApplication()
        // getTipLayout must return a resolvable drawable for both true and false.
        assertNotNull(ContextCompat.getDrawable(context, ChatHostingTip.getTipLayout(true)))
        assertNotNull(ContextCompat.getDrawable(context, ChatHostingTip.getTipLayout(false)))
    }
}
