/*
 * Checks that ChatModeStore keeps each character's mode in a JSON map stored under
 * chat_mode_mapping in the default shared preferences, with true saved as 1, and that a null id
 * reads as off. After 101 distinct characters only 100 entries remain. c1, which was written
 * first, is the one dropped, while the newest, c101, stays enabled.
 */
package app.chat.home

import android.preference.PreferenceManager
import appcontext.AppContextHolder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatModeStoreTest {
    private fun saved() = JSONObject(
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext()).getString("chat_mode_mapping", "{}")!!
    )

    @Test
    fun remembersEachCharactersModeAndKeepsTheLatestHundred() {
        ChatModeStore.setEnabled("c1", true)
        assertTrue(ChatModeStore.isEnabled("c1"))
        assertEquals(1, saved().getInt("c1"))
        ChatModeStore.setEnabled("c1", false)
        assertFalse(ChatModeStore.isEnabled("c1"))
        assertFalse(ChatModeStore.isEnabled(null))

        // The keys c2 through c101 add 100 more characters to c1, making 101 in all, one past the
        // limit.
        for (i in 2..101) ChatModeStore.setEnabled("c$i", true)
        assertEquals(100, saved().length())
        assertFalse(saved().has("c1"))
        assertTrue(ChatModeStore.isEnabled("c101"))
    }
}
