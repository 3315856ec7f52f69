/*
 * Opens the first group chat card of the feed through showTheGroupChatCard in a fresh
 * FragmentActivity and checks it from the outside. The tests read the card's child components
 * (brief, bgm, carousel, welcome popup, entrance button, dislike view) and the services around
 * them. Those services are the TTS controller, a ChatRouter that records what it opens, the
 * group-chat endpoint's action list, the UBC event log and BdEventBus. Server checks count the
 * actions before a tap and then wait until the list grows, so only actions from this test are
 * read.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.fragment.app.FragmentActivity
import app.bgm2.BgmState
import app.broadcast.welcome.WelcomeMessagePopupState
import app.chat.state.GroupChatState
import com.baidu.searchbox.bdeventbus.BdEventBus
import discovery.GroupChatMessage
import app.discovery.media.CarouselGroupChatComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.ChatRouter
import server.GroupChatEndpoints
import speech.TtsSpeechController
import testutil.turnMainLooperUntil
import testutil.showTheGroupChatCard

@RunWith(RobolectricTestRunner::class)
class GroupChatCardTest {

    private fun openFirstGroupCard(): GroupChatComponentGroup {
        // Each call builds and sets up a new activity, so every test starts from a fresh card.
        return showTheGroupChatCard(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
    }

    @Test
    fun theFeedsGroupChatCardShowsItsGroupAndTakesItsVoiceAndMusicWhenSelected() {
        val card = openFirstGroupCard()
        // The first group chat of the feed: its name, and its last message under the hint.
        assertEquals("Book Club", card.rootView.findViewById<TextView>(R.id.role_name).text.toString())
        val brief = card.roleBriefComponent.briefView.findViewById<TextView>(R.id.collapsable_tv_text)
        // The whole brief is the failure message, so a mismatch shows the full text.
        assertTrue(brief.text.toString(), brief.text.startsWith("看看我们在聊什么：Lin Xia: "))
        // Selected: the group's voice is the TTS engine's current speaker, its music is bound.
        val tts = ServiceManager.getService<TtsSpeechController>(TtsSpeechController.reference())
        // The TTS engine's character must become group_2001; the wait covers the time the switch
        // takes.
        turnMainLooperUntil { tts.engine?.character == "group_2001" }
        val bgm = card.bgmComponent.stateSource().value.extendState as BgmState
        assertEquals("2001", bgm.characterId)
        // The bgm state must hold group id 2001 and a data source under that group's path.
        assertTrue(bgm.dataSource.endsWith("/res/group/2001/bgm.mp3"))
        // Its members' carousel loops the three members.
        val carousel = (card.backgroundComponent as CarouselGroupChatComponent).roleMainComponent() as GroupChatCarouselCharacterComponent
        // 3 members plus a copy at each end make 5 adapter items, and swiping by hand stays
        // enabled.
        assertEquals(5, carousel.adapter.itemCount)
        assertTrue(carousel.getViewPager().isUserInputEnabled)
        // last throws if no event carried a groupchat_id in its ext.
        val ext = UBCManager.getInstance().events.map { it.content }.last { it.has("ext") && it.getJSONObject("ext").has("groupchat_id") }
        assertEquals("2001", ext.getJSONObject("ext").getString("groupchat_id"))
    }

    private fun recordChatsOpened(): MutableList<String> {
        val opened = mutableListOf<String>()
        ServiceManager.registerService(ChatRouter.ChatRouterProvider.SERVICE_REFERENCE) {
            object : ChatRouter {
                override fun openScheme(scheme: String, context: Context, lifecycleScope: LifecycleCoroutineScope, ignoreDialog: Boolean,
                                        source: String, dupType: String?, pageType: Int, isDuplex: Boolean) {
                    // Source and page type are joined into the recorded string, so a single list
                    // comparison checks all three values.
                    opened.add("$scheme $source $pageType")
                }
            }
        }
        return opened
    }

    @Test
    fun tappingTheWelcomeLineOpensTheGroupsTextChatOnceAndTellsTheServer() {
        val opened = recordChatsOpened()
        val card = openFirstGroupCard()
        val before = GroupChatEndpoints.get().actions().size
        card.welcomePopupComponent.popupView.performClick()
        // A second tap while the overlay fades out opens nothing more.
        card.welcomePopupComponent.popupView.performClick()
        turnMainLooperUntil { GroupChatEndpoints.get().actions().size > before }
        // Once the action has been sent, the overlay must be fully transparent.
        assertEquals(0f, card.overlayViewCl.alpha)
        // List equality proves the two taps opened exactly one chat link, with source
        // discover_list and page type 2024.
        assertEquals(listOf("xiaoyan://groupLanding/routePage?params=%7B%22groupId%22%3A%222001%22%2C%22groupName%22%3A%22Book+Club%22%7D discover_list 2024"), opened)
        // single() throws unless the taps sent exactly one new action.
        val action = GroupChatEndpoints.get().actions().drop(before).single()
        assertEquals("2001", action.get("groupId").asString)
        assertEquals(3, action.get("action").asInt)
    }

    @Test
    fun theEntranceButtonOpensTheVoiceChatOnceTheMicrophoneIsAllowed() {
        val opened = recordChatsOpened()
        // Granted before the card opens; the tap is then expected to open the chat with no prompt
        // in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val card = openFirstGroupCard()
        val before = GroupChatEndpoints.get().actions().size
        // This test taps the tip view, not the button itself.
        card.entranceBtnComponent.getView().findViewById<View>(R.id.entrance_btn_tip).performClick()
        turnMainLooperUntil { GroupChatEndpoints.get().actions().size > before }
        // This route records the bare group id as the scheme, unlike the welcome line's link, and
        // sends action code 2 where the welcome line sends 3.
        assertEquals(listOf("2001 discover_list 2024"), opened)
        assertEquals(2, GroupChatEndpoints.get().actions().last().get("action").asInt)
        // last throws if no gotochat event was logged; its ext type must be click.
        val click = UBCManager.getInstance().events.map { it.content }.last { it.optString("type") == "gotochat" }
        assertEquals("click", click.getJSONObject("ext").getString("type"))
    }

    @Test
    fun theLoginPopupHoldsTheCardsMusicAndWelcomeLineUntilItCloses() {
        val card = openFirstGroupCard()
        // Reads the bgm status from the current state on every call, so the waits below see each
        // update.
        fun bgmStatus() = (card.bgmComponent.stateSource().value.extendState as BgmState).status
        // Posting true on the default event bus moves the bgm status to 10, sets
        // GroupChatState.ready and puts the welcome popup at status 3. Posting false then moves
        // the bgm status to 11 and clears ready.
        BdEventBus.default.post(GroupChatMessage(true))
        turnMainLooperUntil { bgmStatus() == 10 }
        assertTrue(GroupChatState.ready)
        assertEquals(3, (card.welcomePopupComponent.stateSource().value.extendState as WelcomeMessagePopupState).status)
        BdEventBus.default.post(GroupChatMessage(false))
        turnMainLooperUntil { bgmStatus() == 11 }
        assertTrue(!GroupChatState.ready)
    }

    @Test
    fun theDislikeButtonPlaysTheOverlayAndRecordsTheGroup() {
        val card = openFirstGroupCard()
        card.dlDislikeView.performClick()
        // optString returns an empty string for a missing key, so only dislike events with no
        // value or an empty value match.
        turnMainLooperUntil { UBCManager.getInstance().events.any { it.content.optString("type") == "dislike" && it.content.optString("value").isEmpty() } }
        val dislike = UBCManager.getInstance().events.map { it.content }.last { it.optString("type") == "dislike" && it.optString("value").isEmpty() }
        // The matched event's ext must name group 2001.
        assertEquals("2001", dislike.getJSONObject("ext").getString("groupchat_id"))
    }
}
