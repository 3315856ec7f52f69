/*
 * Checks two level-up pieces: UpdateEffectDialog shows as soon as showEffect is given an effect
 * file path, then closes itself once the main looper has run on. IntimacyLevelResModel finds a
 * progress entry only through a key built from its own level and an entry id.
 */
package intimacy.levelup

import android.app.Activity
import com.baidu.xiaoyan.intimacy.api.IntimacyLevelProgressResModel
import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateEffectDialogTest {

    @Test
    fun levelUpEffectPlaysOnceThenClosesTheDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val file = File.createTempFile("levelup", ".pag").apply { deleteOnExit() }
        val dialog = UpdateEffectDialog(activity)
        dialog.showEffect(file.path)
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)

        // Moving the looper clock ahead by 1200 ms runs the dialog's delayed work, and after that
        // the dialog must no longer be showing.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun progressIconOnlyForTheModelsOwnLevel() {
        val model = IntimacyLevelResModel("3", "t", "", "", "", "", null,
            listOf(IntimacyLevelProgressResModel("1", "a"), IntimacyLevelProgressResModel("2", "b")))
        // The key has the form "level-id". "3-2" matches the model's level "3" and picks the entry
        // with id "2", whose icon is "b". "4-2" names another level and "3" has no id part, so
        // both give null.
        assertEquals("b", model.getProgressResModel("3-2")?.icon)
        assertNull(model.getProgressResModel("4-2"))
        assertNull(model.getProgressResModel("3"))
    }
}
