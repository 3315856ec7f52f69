/*
 * Checks the chat landing link after ChatRouter's provider has built its router. The callback
 * channel is a ChunkCache subclass that keeps the last params it is answered with. A link whose
 * params hold no character is refused: no character model is set, no answer is sent and no
 * activity is started. A link succeeds when it has a characterId query parameter, or the id, name
 * and bot id inside its JSON params. It then fills the channel's characterModel and answers status
 * "0", and nothing is started from this activity.
 */
package app.scheme3

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.baidu.searchbox.unitedscheme.SchemeRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ChatRouter
import voice.scheme.ChunkCache

/** The chat link as the chat router routes it through the host: who gets the character. */
@RunWith(RobolectricTestRunner::class)
class ChatLandingDispatcherTest {
    /**
     * A real FragmentActivity taken through setup, so the link is handled with an activity context
     * whose started intents can be inspected.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private var answered: String? = null
    private val channel = object : ChunkCache() {
        override fun handleSchemeDispatchCallback(callback: String?, params: String?) {
            answered = params
        }

        override fun getCurrentPageUrl(): String = ""
    }

    private fun route(link: String): Boolean {
        // the app registers its chat link with the host together with its chat router
        ChatRouter.ChatRouterProvider.instance.router()
        return SchemeRouter.d(activity, Uri.parse(link), "inside", channel)
    }

    @Test
    fun aLinkWithoutACharacterIsRefusedAndOpensNothing() {
        assertFalse(route("xiaoyan://chat/landing?params=%7B%7D"))
        assertNull(channel.characterModel)
        assertNull(answered)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theCharacterGoesToTheRoutersChannelFromParamsOrFromItsId() {
        assertTrue(route("xiaoyan://chat/landing?characterId=1003"))
        assertEquals("1003", channel.characterModel!!.characterId)
        assertEquals("0", org.json.JSONObject(answered!!).getString("status"))

        assertTrue(route("xiaoyan://chat/landing?params=" + Uri.encode("{\"characterId\":\"7\",\"characterName\":\"Ann\",\"botId\":\"9\"}")))
        assertEquals("Ann", channel.characterModel!!.characterName)
        assertEquals("9", channel.characterModel!!.botId)
        // the router opens the chat itself: nothing is started here
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
