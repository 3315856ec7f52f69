/*
 * Exercises the discover page's CommonCharacterTemplate with a cloud config whose feedType is 2.
 * Each test writes its settings into KvStoreProvider before any activity is built, because the
 * page reads them while it is created. It then shows the discover list, waits for the view holder
 * at position 0, and waits for the card's CharacterItemState status to reach 2 before asserting.
 * The first test follows a signed-in user through voice registration, statistics and the text-chat
 * button. The second follows the bottom margin and bottom guide that appear after days without
 * swiping up.
 */
package com.baidu.xiaoyan.home.discovery.character

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.character.ui.CharacterItemState
import app.component.ComponentViewHolder
import app.flow.model.FlowItemState
import device.DeviceConfig
import search.scrollhint.ScrollHintGuideState
import util.DensityUtils
import app.login.auth.LoginHelper
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import app.discover.ubc.DiscoverUbcReporter
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.commoncharacter.CommonCharacterTemplate
import kvstore.KvStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import speech.TtsSpeechController
import testutil.turnMainLooperUntil
import java.time.Duration
import testutil.signInWithTheTestPhone
import testutil.showTheDiscoverList

/**
 * The classic card, which the feed's own layout (feed type other than 1) shows.
 */
@RunWith(RobolectricTestRunner::class)
class ClassicCardTest {

    @Test
    fun theClassicCardShowsTheCharacterAndItsTextChatOpensTheChatScreen() {
        // The audio permission is granted on the application before any activity starts, so every
        // later permission check sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        KvStoreProvider.get("cloud_config").putString("feed", """{"feedType":2}""")
        signInWithTheTestPhone(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // Login completes through main-looper work, so the discover page is only built once
        // LoginHelper reports a logged-in user.
        turnMainLooperUntil { LoginHelper.isLoggedIn() }
        val tts = ServiceManager.getService<TtsSpeechController>(TtsSpeechController.reference())
        // The count is taken before the page exists. drop(registeredBefore) later limits the check
        // to registrations made after this point, so an earlier speaker_1001 entry cannot satisfy
        // it.
        val registeredBefore = tts.registered.size
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pages = showTheDiscoverList(activity)
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(0) != null }
        val holder = pages.findViewHolderForAdapterPosition(0) as ComponentViewHolder
        val card = holder.template as CommonCharacterTemplate
        // Both tests wait for this status before reading the card's views, text or layout.
        turnMainLooperUntil { (card.stateSource().value.extendState as CharacterItemState).status == 2 }

        val view = holder.itemView
        assertEquals("Lin Xia", view.findViewById<TextView>(R.id.role_name).text.toString())
        assertTrue(view.findViewById<View>(R.id.work_chat_btn).isShown)
        // Selected: the character's voice is the TTS engine's speaker, the statistics name the card.
        // (registered off the main thread)
        turnMainLooperUntil { tts.registered.drop(registeredBefore).any { it.character == "speaker_1001" } }
        // The ext JSON must name the first card: character_id 1001 and the tpl_layout of the
        // common character template.
        val ext = DiscoverUbcReporter.buildExtJson()
        assertEquals("1001", ext.getString("character_id"))
        assertEquals("common_character", ext.getString("tpl_layout"))

        // The text chat: the overlay fades out and the chat router opens the character's chat.
        view.findViewById<View>(R.id.work_chat_btn).performClick()
        // 700 ms of looper time passes for the overlay fade before the started activity is
        // awaited. The chat screen's start is checked on the page activity through
        // peekNextStartedActivity, and nextStartedActivity then consumes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        turnMainLooperUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatLandingActivity::class.java.name, chat.component!!.className)
        // The overlay ends INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.overlay_view_cl).visibility)
    }

    @Test
    fun afterDaysWithoutSwipingOnTheFirstCardMakesRoomForTheBottomHintWhichATapPutsAway() {
        KvStoreProvider.get("cloud_config").putString("feed", """{"feedType":2}""")
        // Four stored dates in the no-scroll-up date set are what the page reads as days without
        // swiping. With them, the first card reserves room at its bottom.
        KvStoreProvider.get("com.baidu.xiaoyan.home.discovery.preferences")
            .putStringSet("key_no_scroll_up_behavior_date_set", setOf("2024-01-01", "2024-01-02", "2024-01-03", "2024-01-04"))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pages = showTheDiscoverList(activity)
        turnMainLooperUntil { pages.findViewHolderForAdapterPosition(0) != null }
        val card = (pages.findViewHolderForAdapterPosition(0) as ComponentViewHolder).template as CommonCharacterTemplate
        turnMainLooperUntil { (card.stateSource().value.extendState as CharacterItemState).status == 2 }
        // Another 300 ms of looper time passes after the status change, so the margin is read only
        // once that layout change has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val margin = (card.containerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        // The expected value is 22 dp converted by DensityUtils.dpToPx and truncated to Int.
        assertEquals(DensityUtils.dpToPx(22).toInt(), margin)

        // The hint is shown by writing guideState directly, with the same character id, 1001, that
        // the first card carries.
        card.bottomGuide.guideState.value = FlowItemState(ScrollHintGuideState(isShow = true, characterId = "1001"))
        turnMainLooperUntil { card.bottomGuide.view.isShown }
        card.bottomGuide.view.performClick()
        turnMainLooperUntil { !card.bottomGuide.view.isShown }
        assertFalse(DeviceConfig.isEnabled())
    }
}
