/*
 * Checks the holder's default controller: an object bound to it hears each change of skin mode,
 * but not a set to the mode already in force, and hears nothing once unbound.
 */
package skin

import com.baidu.searchbox.skin.model.SkinModeType
import org.junit.Assert.assertEquals
import org.junit.Test
import skinbinding.SkinAware

/** The skin mode controller the holder hands out when nothing is patched. */
class SkinModeControllerHolderTest {
    @Test
    fun boundObjectsHearEachNewModeUntilUnbound() {
        val controller = SkinModeControllerHolder.getController()
        val heard = mutableListOf<SkinModeType>()
        val owner = Any()
        controller.bind(owner, SkinAware { heard += it })
        val start = controller.skinMode
        val other = if (start == SkinModeType.DAY) SkinModeType.NIGHT else SkinModeType.DAY

        // Setting the current mode first must not notify, so the list only ever receives the other
        // mode.
        controller.setSkinMode(start)
        controller.setSkinMode(other)
        assertEquals(listOf(other), heard)
        assertEquals(other, controller.skinMode)

        controller.unbind(owner)
        controller.setSkinMode(start)
        assertEquals(listOf(other), heard)
    }
}
