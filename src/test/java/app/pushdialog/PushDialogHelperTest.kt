/*
 * Checks when PushCardDialog.helper shows its card while notifications are off, and how it
 * remembers a card it has shown. The status is a JSON object kept in AppPreferences under
 * PREF_KEY_DIALOG_STATUS, mapping a card kind such as close_chat to the time it was shown. setUp
 * clears it, so every test starts with nothing shown. offer() asks for the card, looks it up with
 * the class's simple name as the fragment tag, and dismisses it so the next offer starts clean.
 */
package app.pushdialog

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

@RunWith(RobolectricTestRunner::class)
class PushDialogHelperTest {
    private val tag = PushCardDialog::class.java.simpleName
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppPreferences.getSharedPrefs().putString(PushDialogHelper.PREF_KEY_DIALOG_STATUS, null)
    }

    private fun notifications(enabled: Boolean) =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .setNotificationsEnabled(enabled)

    private fun offer(source: String): PushCardDialog? {
        PushCardDialog.helper.showDialogIfAllowed(activity.supportFragmentManager, source)
        shadowOf(Looper.getMainLooper()).idle()
        val card = activity.supportFragmentManager.findFragmentByTag(tag) as PushCardDialog?
        card?.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        return card
    }

    @Test
    fun aCloseChatCardTodayHoldsBackTheDailyLimitCardUntilTomorrowAndItselfForGood() {
        notifications(false)
        assertTrue(offer("history_list") != null)
        // Showing the card from history_list records it under close_chat, and on the same day that
        // record holds back the daily_limit card.
        assertTrue(JSONObject(AppPreferences.getSharedPrefs().getString(PushDialogHelper.PREF_KEY_DIALOG_STATUS, null)!!).has("close_chat"))
        assertNull(offer("daily_limit"))

        // Backdating close_chat by exactly one day: the close-chat card from discover still stays
        // away, but the daily_limit card may now show.
        val yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
        AppPreferences.getSharedPrefs().putString(PushDialogHelper.PREF_KEY_DIALOG_STATUS, JSONObject().put("close_chat", yesterday).toString())
        assertNull(offer("discover"))
        assertTrue(offer("daily_limit") != null)
    }

    @Test
    fun noCardWhenNotificationsAreAllowed() {
        notifications(true)
        assertNull(offer("daily_limit"))
        // When no card is shown nothing is written, so the status is still the null that setUp
        // left.
        assertEquals(null, AppPreferences.getSharedPrefs().getString(PushDialogHelper.PREF_KEY_DIALOG_STATUS, null))
    }
}
