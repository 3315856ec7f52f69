/*
 * Opens the hosting guide on a plain Activity and checks that it shows, that isShown and the
 * default preference key "chat_hosting_guide_has_shown" record it, and that both of its buttons
 * dismiss it. Only the open_chat_hosting button posts a SettingsBase event on the bus; the
 * ok_button closes without posting. A dismissal clears GuideHelper.dialogRef, and a second
 * showGuide opens a dialog again after the flag is stored.
 */
package app.guide.chat

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import app.service.SettingsBase
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GuideHelperTest {

    @Test
    fun guideIsShownOnceRememberedAndItsButtonsCloseIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val posted = mutableListOf<SettingsBase>()
        // The test registers itself to count SettingsBase posts and unregisters at the end, so the
        // bus keeps no listener from it.
        BdEventBus.getDefault().register(this, SettingsBase::class.java) { posted.add(it) }

        GuideHelper.showGuide(activity)
        val dialog = GuideHelper.dialogRef!!.get()!!
        assertTrue(dialog.isShowing)
        assertTrue(GuideHelper.isShown())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("chat_hosting_guide_has_shown", false))

        dialog.findViewById<View>(R.id.open_chat_hosting)!!.performClick()
        // Idling runs the posted dismissal and event before the asserts.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals(1, posted.size)
        assertNull(GuideHelper.dialogRef)

        GuideHelper.showGuide(activity)
        val second = GuideHelper.dialogRef!!.get()!!
        second.findViewById<View>(R.id.ok_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(second.isShowing)
        // The count stays at 1, so the ok button posted nothing.
        assertEquals(1, posted.size)
        BdEventBus.getDefault().unregister(this)
    }
}
