/*
 * Shows the role card sheet for a character read from JSON and idles the main looper so it is laid
 * out. It then checks the sheet's views, the stats event it logs, and what its report and clear
 * buttons do.
 */
package app.character.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.character.CharacterInfo
import app.chat.web.ChatUrls
import com.baidu.newapp.browser.landing.BrowserActivity
import com.baidu.ubc.UBCManager
import com.wantalk.xiaoyan.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RoleCardDialogTest {

    /**
     * The character is built through fromJson, so these tests also rely on that parser reading
     * characterId, characterName, official and intro.
     */
    private fun character() = CharacterInfo().apply {
        fromJson(JSONObject("""{"characterId":"1002","characterName":"Captain Rowe","intro":"A retired sea captain.","official":1,"subtitle":"1,074"}"""))
    }

    @Test
    fun sheetShowsTheCharacterAndReportOpensTheFeedbackPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RoleCardDialog(character(), showPanel = true)
        dialog.show(activity.supportFragmentManager, "role")
        ShadowLooper.idleMainLooper()

        val view = dialog.requireView()
        // The name view shows only the part of characterName before the space, as this assertion
        // expects.
        assertEquals("Captain", view.findViewById<TextView>(R.id.tv_character_name).text.toString())
        // The official field set to 1 goes with a visible badge.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.role_card_official_badge).visibility)
        // the share entry is off until the server's config turns it on
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_share).visibility)
        // The most recent stats event carries rolecard as its value, so showing the sheet logs it.
        assertEquals("rolecard", UBCManager.getInstance().events.last().content.getString("value"))

        view.findViewById<View>(R.id.btn_report).performClick()
        ShadowLooper.idleMainLooper()
        // the report link opens the app's web page on the feedback address
        val started: Intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, started.component!!.className)
        // The URL travels inside a params bundle extra and must equal what ChatUrls.ufoReportUrl
        // builds for the character's id.
        assertEquals(ChatUrls.ufoReportUrl("1002"), started.getBundleExtra("params")!!.getString("url"))
        // Reporting also dismisses the sheet.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun clearMessagesRunsItsCallbackAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var cleared = false
        val dialog = RoleCardDialog(character(), showPanel = true, onEmptyAction = { cleared = true })
        dialog.show(activity.supportFragmentManager, "role")
        ShadowLooper.idleMainLooper()

        // The clear button runs onEmptyAction and dismisses the sheet.
        dialog.requireView().findViewById<View>(R.id.btn_clear_messages).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(cleared)
        assertFalse(dialog.isAdded)
    }
}
