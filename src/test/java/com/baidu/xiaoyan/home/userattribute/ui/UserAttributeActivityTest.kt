/*
 * Checks the gender-and-age page. open() starts UserAttributeActivity through Robolectric with a
 * plain intent, and events() picks this page's statistics by their value field. The first test
 * picks female and an age, taps start, and waits for a background save to clear a preference flag
 * and post a toast. The second test unselects an age with a double tap, so start saves nothing,
 * and shows that both the title and back finish the page.
 */
package com.baidu.xiaoyan.home.userattribute.ui

import android.content.Intent
import android.view.View
import app.prefs.AppPrefs
import com.baidu.ubc.UBCManager
import com.wantalk.xiaoyan.R
import keys.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.libpag.PAGImageView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testutil.turnMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class UserAttributeActivityTest {

    private fun events(value: String) = UBCManager.getInstance().events
        .filter { it.content.optString("page") == "gender_age" && it.content.optString("value") == value }

    private fun open(): UserAttributeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserAttributeActivity::class.java)
        return Robolectric.buildActivity(UserAttributeActivity::class.java, intent).setup().get()
    }

    @Test
    fun pickingGenderAndAgeThenStartSavesOnServerAndClosesThePage() {
        // The flag is set to true before opening, so the later read can tell whether a save
        // cleared it.
        AppPrefs.writeBoolean(PrefKeys.key(), true)
        val shown = events("page").size
        val page = open()
        // Opening the page logs exactly one "page" event.
        assertEquals(shown + 1, events("page").size)

        page.findViewById<View>(R.id.female_option).performClick()
        // Tapping female selects gender code 1, the same code the start event below reports.
        assertEquals(1, page.currentSelection?.gender?.code)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.btn_selected_icon).visibility)
        // The chosen option shows its selected PAG animation, loaded from assets.
        assertEquals("assets://pag/select_female.pag", page.findViewById<PAGImageView>(R.id.female_option).composition?.path())

        page.findViewById<View>(R.id.age_option_3).performClick()
        // getAgeOptionView maps the chosen generation back to its view; getting the same instance
        // as ageOption3 shows the tap recorded that option.
        assertSame(page.ageOption3, page.getAgeOptionView(page.currentSelection?.generation?.generation!!))

        page.findViewById<View>(R.id.btn_start).performClick()
        assertTrue(page.isFinishing)
        val start = events("start").last().content.getJSONObject("ext")
        assertEquals(1, start.getInt("gender"))
        // Reading with a default of true means only a false written by the save ends the wait.
        turnMainLooperUntil { !AppPrefs.readBoolean(PrefKeys.key(), true) }
        // The toast is posted from the saving thread just after the flag is written.
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_attributes_saved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingTheSameAgeTwiceUnselectsItAndStartThenSavesNothingAndSkipOrBackAlsoCloseThePage() {
        AppPrefs.writeBoolean(PrefKeys.key(), true)
        val page = open()
        page.findViewById<View>(R.id.age_option_0).performClick()
        assertNotNull(page.currentSelection?.generation?.generation)
        page.findViewById<View>(R.id.age_option_0).performClick()
        assertNull(page.currentSelection?.generation?.generation)

        page.findViewById<View>(R.id.btn_start).performClick()
        // The sleep gives any background save time to run; the flag staying true afterwards shows
        // that none was made.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(AppPrefs.readBoolean(PrefKeys.key(), true))
        assertTrue(page.isFinishing)

        val skipped = open()
        // Tapping the title text finishes the page as a skip.
        skipped.findViewById<View>(R.id.title_text).performClick()
        assertTrue(skipped.isFinishing)
        val backed = open()
        backed.onBackPressed()
        assertTrue(backed.isFinishing)
    }
}
