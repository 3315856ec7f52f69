/*
 * Checks that getIconResId gives levels 1 to 8 eight distinct ids, each of which loads as a
 * drawable. Out-of-range levels such as 0 and 9 get level 1's icon.
 */
package app.companion.profile

import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileIconMapperTest {
    @Test
    fun eachIntimacyLevelHasItsOwnIconAndOthersGetTheFirst() {
        val context = RuntimeEnvironment.getApplication()
        val icons = (1..8).map { ProfileIconMapper.getIconResId(it) }
        assertEquals(8, icons.toSet().size)
        icons.forEach { assertNotNull(ContextCompat.getDrawable(context, it)) }
        assertEquals(icons[0], ProfileIconMapper.getIconResId(0))
        assertEquals(icons[0], ProfileIconMapper.getIconResId(9))
    }
}
