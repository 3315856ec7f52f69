/*
 * Drives the group chat's route end to end under Robolectric and reads the started intents back
 * from the shadow application or activity. route() builds a groupLanding scheme link and hands it
 * to SchemeRouter.d. The @Before step grants the microphone, signs the test phone in and drains
 * the main looper, so every test starts signed in with nothing left pending. assertGroupChat
 * checks the three things a group chat intent must carry: the chat activity's class name, a
 * GroupInfo under "landingModel" with the expected groupId, and the "source" extra.
 */
package com.baidu.xiaoyan.group.landing

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.chatgroup.GroupInfo
import com.baidu.searchbox.unitedscheme.SchemeRouter
import androidx.fragment.app.FragmentActivity
import com.baidu.xiaoyan.R
import testutil.turnMainLooperUntil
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
import java.net.URLEncoder
import testutil.signInWithTheTestPhone
import testutil.showTheGroupChatCard

/** The group chat's route (groupLanding): the group card's link and the outside entry open the group's chat. */
@RunWith(RobolectricTestRunner::class)
class ChatGroupLandingRouteTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The JSON params are URL-encoded into the single "params" query value, so their quotes and
     * braces survive Uri.parse. route returns what SchemeRouter.d returns, and the tests expect
     * true even when groupId is absent.
     */
    private fun route(path: String, params: String) = SchemeRouter.d(app,
        Uri.parse("xiaoyan://groupLanding/$path?params=" + URLEncoder.encode(params, "UTF-8")), "inside", null)

    private fun assertGroupChat(intent: Intent, groupId: String, source: String) {
        // The target is compared by class name string, so the chat activity class need not be
        // visible to this package.
        assertEquals("com.baidu.xiaoyan.home.chat.ChatGroupLandingActivity", intent.component!!.className)
        assertEquals(groupId, (intent.getSerializableExtra("landingModel") as GroupInfo).groupId)
        assertEquals(source, intent.getStringExtra("source"))
    }

    @Before
    fun signInWithTheMicrophone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signInWithTheTestPhone(app)
        // Idling drains whatever the sign-in posted to the main looper before any test runs.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tappingTheGroupCardsWelcomeLineOpensTheGroupChat() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = showTheGroupChatCard(activity)

        card.welcomePopupComponent.popupView.performClick()
        // The card starts the chat asynchronously, so the looper is turned until a start is
        // queued; peek leaves it queued for the next line to take.
        turnMainLooperUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val group = shadowOf(activity).nextStartedActivityForResult.intent
        // A chat opened from the card carries an empty source, unlike the "outside" source the
        // external entry sets.
        assertGroupChat(group, "2001", "")
        assertEquals("Book Club", (group.getSerializableExtra("landingModel") as GroupInfo).groupName)
    }

    @Test
    fun theOutsideEntryOpensTheGroupChatAndGoesAway() {
        assertTrue(route("routePageExt", "{\"groupId\":\"2001\",\"groupName\":\"Book Club\"}"))
        val entryIntent = shadowOf(app).nextStartedActivity
        assertEquals(ChatGroupLandingExtActivity::class.java.name, entryIntent.component!!.className)

        // The external entry activity is built from the exact intent the router started, and
        // idling lets it forward to the group chat.
        val entry = Robolectric.buildActivity(ChatGroupLandingExtActivity::class.java, entryIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertGroupChat(shadowOf(entry).nextStartedActivityForResult.intent, "2001", "outside")
        assertTrue(entry.isFinishing)
    }

    @Test
    fun anOutsideEntryWithoutGroupClosesAtOnce() {
        assertTrue(route("routePageExt", "{\"groupName\":\"Book Club\"}"))
        val entry = Robolectric.buildActivity(ChatGroupLandingExtActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Without a groupId the entry finishes during setup and starts nothing at all.
        assertTrue(entry.isFinishing)
        assertNull(shadowOf(entry).nextStartedActivity)
    }
}
