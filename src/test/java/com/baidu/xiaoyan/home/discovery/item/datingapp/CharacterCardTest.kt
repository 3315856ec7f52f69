/*
 * Opens the discover list in a FragmentActivity and checks the character card as a user sees it:
 * its texts and background video, the chat button, the name link to the profile, an image
 * character, a refused microphone and the follow button. openDiscoverTab must run first, because
 * it fills the activity and pages that card() and the shown helper read. card() waits for the
 * holder at a list position and then for its state status to reach 2. shown looks the card's view
 * up again from its current position. Tests that open chats first sign in and grant the microphone
 * through a separate host activity.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.component.ComponentViewHolder
import app.chat4.PelraLix
import app.flow.model.FlowItemState
import app.fullscreen.image.FullScreenImageComponentState
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.home.discovery.item.image.FullScreenImageComponent
import com.baidu.xiaoyan.home.discovery.item.roleinfo.RoleInfoView
import listflow.ContentAdapter
import app.login.auth.LoginHelper
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import com.baidu.xiaoyan.profile.chat.CharacterProfileActivity
import com.baidu.pyramid.runtime.service.ServiceManager
import app.state2.CharacterItemState
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AdoreEndpoints
import server.GroupChatEndpoints
import org.robolectric.Shadows.shadowOf
import speech.TtsSpeechController
import testutil.turnMainLooperUntil
import testutil.views
import videoplayer.VideoPlayerState
import java.time.Duration
import testutil.signInWithTheTestPhone
import testutil.showTheDiscoverList

@RunWith(RobolectricTestRunner::class)
class CharacterCardTest {

    /**
     * Both fields are set by openDiscoverTab; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var pages: RecyclerView

    private fun openDiscoverTab() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        pages = showTheDiscoverList(activity)
        // Returns once the first card's holder is laid out, which card(0) then reuses.
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(0) != null }
    }

    private fun card(position: Int): CharacterComponentGroup {
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(position) != null }
        // The cast throws if the position holds another kind of card.
        val card = (pages.findViewHolderForAdapterPosition(position) as ComponentViewHolder).template as CharacterComponentGroup
        // Selected once it settles on screen.
        turnMainLooperUntil { (card.stateSource().value.extendState as CharacterItemState).status == 2 }
        return card
    }

    /** The card's view as the list shows it. */
    private val CharacterComponentGroup.shown: View get() = pages.findViewHolderForAdapterPosition(itemInfo().position)!!.itemView

    /**
     * findViewById yields null when the id is not in the card's view, and reading text then
     * throws.
     */
    private fun CharacterComponentGroup.text(id: Int) = shown.findViewById<TextView>(id).text.toString()

    @Test
    fun theFirstCharacterShowsOnItsCardAndSwipingShowsTheNext() {
        val tts = ServiceManager.getService<TtsSpeechController>(TtsSpeechController.reference())
        // Counted before the list opens, so the wait below only looks at speakers registered
        // during this test.
        val registeredBefore = tts.registered.size
        openDiscoverTab()
        val first = card(0)
        assertEquals("Lin Xia", first.text(R.id.role_name))
        assertTrue(first.text(R.id.collapsable_tv_text).startsWith("A quiet librarian"))
        // isShown needs the button and every ancestor to be visible and attached.
        assertTrue(first.entranceBtnComponent.view.isShown)
        // Selected: the character's voice is the TTS engine's speaker (registered off the main thread).
        turnMainLooperUntil { tts.registered.drop(registeredBefore).any { it.character == "speaker_1001" } }
        // Its micro-motion video plays on the card's background, with the cover as placeholder.
        val player = ((first.backgroundComponent.roleMainComponent().stateSource().value as FlowItemState).extendState as VideoPlayerState)
        // The player's status must be 1, and its data names the idle clip and the cover under the
        // same character id 1001.
        assertEquals(1, player.status)
        assertTrue(player.videoPlayerData!!.microMotionVideo.endsWith("/res/1001/idle.mp4"))
        assertTrue(player.videoPlayerData!!.pic.endsWith("/res/1001/cover.png"))

        // scrollToPosition only asks for the move; card(1) waits for the new holder and its state
        // before the name is read.
        pages.scrollToPosition(1)
        assertEquals("Captain Rowe", card(1).text(R.id.role_name))
    }

    @Test
    fun chatNowOpensTheCharactersChatScreenOnceAndTellsTheServer() {
        // Sign-in and the microphone grant come first; a later test shows that a denied microphone
        // opens no chat.
        signInAndAllowTheMicrophone()
        openDiscoverTab()
        val first = card(0)
        // The count taken before the taps lets the wait below pick up only the action this chat
        // sends.
        val before = GroupChatEndpoints.get().actions().size
        first.shown.findViewById<View>(R.id.entrance_btn_view).performClick()
        // A second tap while the overlay fades out opens nothing more.
        first.shown.findViewById<View>(R.id.entrance_btn_view).performClick()
        // The overlay fades out, then the chat router opens the character's chat link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        // The 700 ms advance covers the fade; the activity start itself is then awaited.
        turnMainLooperUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatLandingActivity::class.java.name, chat.component!!.className)
        // the chat link carries the character as the server holds it, its talking-avatar figure too
        val figure = (chat.getSerializableExtra("landingModel") as PelraLix).visFigure!!
        assertTrue(figure.figureUrl.endsWith("/bos/figure/figure_1001.zip") && figure.md5.isNotEmpty())
        assertEquals(View.GONE, first.shown.findViewById<View>(R.id.cl_overlay).visibility)
        // Reading nextStartedActivity above consumed that start, so a null peek here proves the
        // second tap started nothing more.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        // The server hears that the character's text chat was opened from the feed.
        turnMainLooperUntil { GroupChatEndpoints.get().actions().size > before }
        val action = GroupChatEndpoints.get().actions().last()
        // The action names character 1001 with action code 3.
        assertEquals("1001", action.get("characterId").asString)
        assertEquals(3, action.get("action").asInt)
    }

    @Test
    fun theCharactersNameOpensItsProfileFromTheFeed() {
        openDiscoverTab()
        val first = card(0)
        // generateSequence walks up from the name's parent and stops at the first ancestor that is
        // not a View. first throws NoSuchElementException if no RoleInfoView is found, so the
        // click lands on the nearest one.
        generateSequence(first.shown.findViewById<View>(R.id.role_name).parent as View) { it.parent as? View }
            .first { it is RoleInfoView }.performClick()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(CharacterProfileActivity::class.java.name, profile.component!!.className)
        assertEquals("1001", profile.getStringExtra("characterId"))
        // The profile gets id 1001 and source discover, and the latest UBC event must have type
        // nickname.
        assertEquals("discover", profile.getStringExtra("source"))
        assertEquals("nickname", UBCManager.getInstance().events.last().content.getString("type"))
    }

    @Test
    fun anImageCharacterShowsItsPictureAndATapOnItOpensTheTextChat() {
        signInAndAllowTheMicrophone()
        openDiscoverTab()
        // The image character is found by its layout name, so the test does not rely on where the
        // feed places it.
        val position = (pages.adapter as ContentAdapter).items.indexOfFirst { it.name == "android_image_character" }
        pages.scrollToPosition(position)
        val sora = card(position)
        assertEquals("Sora", sora.text(R.id.role_name))
        val image = sora.backgroundComponent.roleMainComponent() as FullScreenImageComponent
        // The image URL is set after binding, so the test waits for it instead of reading it at
        // once.
        turnMainLooperUntil { (image.stateSource().value.extendState as FullScreenImageComponentState).imageUrl.endsWith("/res/1006/background.png") }

        image.view.performClick()
        // The same 700 ms advance as the chat button test lets the overlay finish before the start
        // is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        turnMainLooperUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ChatLandingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // last throws if no gotomsgchat event was logged; the event's ext click type must be
        // photo.
        val tap = UBCManager.getInstance().events.map { it.content }.last { it.optString("type") == "gotomsgchat" }
        assertEquals("photo", tap.getJSONObject("ext").getString("clicktype"))
    }

    @Test
    fun aRefusedMicrophoneOpensNoChatAndTheCardKeepsItsButtons() {
        signInAndAllowTheMicrophone()
        // The deny comes after the grant in signInAndAllowTheMicrophone, so the permission is
        // refused when the button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)
        openDiscoverTab()
        val first = card(0)
        first.shown.findViewById<View>(R.id.entrance_btn_view).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        // Robolectric records the permission request the activity made; the card must ask for
        // RECORD_AUDIO alone.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // Robolectric does not answer the request itself, so the denied result is handed to the
        // activity under the same request code.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity returns null once all recorded starts are taken, which ends the
        // sequence; none of them may be the chat landing screen.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.component?.className == ChatLandingActivity::class.java.name })
        // Both the button and its tip must stay on screen after the refusal.
        assertTrue(first.shown.findViewById<View>(R.id.entrance_btn_view).isShown)
        assertTrue(first.shown.findViewById<View>(R.id.entrance_btn_tip).isShown)
    }

    @Test
    fun theCardsFollowButtonShowsAndATapTurnsItIntoTheFollowedIconWhoseUnfollowCancelsItOnTheServer() {
        openDiscoverTab()
        val first = card(0)
        // The id comes from the card's state so the server checks below refer to the same
        // character.
        val id = (first.stateSource().value.extendState as CharacterItemState).initData.characterId
        val adore = first.shown.findViewById<android.view.ViewGroup>(R.id.adore_component)
        // The adore layout holds the follow text at index 0 and the followed icon at index 1.
        val follow = adore.getChildAt(0) as TextView
        val followed = adore.getChildAt(1)
        assertEquals(activity.getString(R.string.discovery_card_adore_text), follow.text.toString())
        // A positive width shows the button was laid out, not only marked visible.
        assertTrue(follow.isShown && follow.width > 0)
        follow.performClick()
        turnMainLooperUntil { followed.isShown }
        assertTrue(followed.width > 0 && !follow.isShown)
        // AdoreEndpoints must now hold the follow for this id.
        assertTrue(AdoreEndpoints.isAdored(id))
        followed.performClick()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        // The menu is taken as the last child of the content view, so it must be the view added
        // most recently.
        val menu = content.getChildAt(content.childCount - 1) as com.baidu.xiaoyan.widget.menu.CommonMenuView
        // views walks the whole menu tree to find the cancel label.
        assertTrue(views(menu).filterIsInstance<TextView>().any { it.text == activity.getString(R.string.cancel_adore) })
        val rows = menu.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates its rows only during layout, so the list is measured at exactly
        // 800 px wide and at most 800 px tall, then laid out by hand before its first row is
        // clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 800, rows.measuredHeight)
        rows.getChildAt(0).performClick()
        turnMainLooperUntil { follow.isShown }
        // Unfollowing brings the follow text back, and the server must no longer hold the follow.
        assertFalse(AdoreEndpoints.isAdored(id))
    }

    /** The chat router opens chats for a signed-in user who lets the app use the microphone. */
    private fun signInAndAllowTheMicrophone() {
        // A separate host activity runs the sign-in, apart from the activity the list opens in
        // later.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        signInWithTheTestPhone(host)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The method returns only once LoginHelper reports a login, so callers can open chats
        // right after it.
        turnMainLooperUntil { LoginHelper.isLoggedIn() }
    }
}
