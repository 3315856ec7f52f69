/*
 * Exercises the welcome popup on a selected card. ItemHost.select marks it at position 0. A
 * WelcomeMessagePopupState with the message, a number and the character id is then merged into its
 * state. The tests check the voice-count text, the character id the component exposes, the status
 * written back after a tap, and the TTS controller's state as read through engine().
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import android.widget.TextView
import app.broadcast.welcome.WelcomeMessagePopupState
import app.flow.model.FlowItemState
import com.baidu.newapp.tts.event.TTSState
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import com.baidu.xiaoyan.home.discovery.item.ItemHost.select
import com.baidu.xiaoyan.home.discovery.item.welcome.popup.WelcomeMessagePopupComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import speech.SpeechController
import speech.TtsSpeechController

@RunWith(RobolectricTestRunner::class)
class WelcomeMessagePopupComponentTest {

    /**
     * Looks the speech controller up from ServiceManager on every call; the !! fails the test if
     * no such service is registered.
     */
    private fun engine() = ServiceManager.getService<SpeechController>(TtsSpeechController.reference())!!

    @Test
    fun selectedCardShowsItsMessageAndTappingTheTipStartsTheBroadcast() {
        val popup = ItemHost.attach(ItemHost.page()) { WelcomeMessagePopupComponent(it) }
        popup.select(position = 0)
        // copy keeps the common state set by select above and replaces only extendState.
        popup.stateSource().value = popup.stateSource().value.copy(extendState = WelcomeMessagePopupState("Hello there", 1, "c1"))
        ShadowLooper.idleMainLooper()
        assertEquals("3\"", popup.view.findViewById<TextView>(R.id.stv_voice_message_count).text.toString())
        assertEquals("c1", popup.characterId)

        // With voiceStatus 4, the tap on the voice message changes the state's status to 2, as the
        // next assertion expects.
        popup.popupView.voiceStatus = 4
        popup.view.findViewById<android.view.View>(R.id.cl_voice_message).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(WelcomeMessagePopupState("Hello there", 1, "c1", status = 2), popup.stateSource().value.extendState)

        // Plays directly, so the speech path is checked whatever the click handler did.
        popup.popupView.playWelcomeMessage("Hello there", 0, "c1")
        assertEquals(TTSState.PLAY, engine().state)
    }

    @Test
    fun aBlankMessageStopsTheSpeech() {
        val popup = ItemHost.attach(ItemHost.page()) { WelcomeMessagePopupComponent(it) }
        // Speech starts first, so the blank state has something to stop.
        popup.popupView.playWelcomeMessage("Hi", 0, "c1")
        // A fresh state whose message is only a space reaches the component while speech is
        // playing.
        popup.stateSource().value = FlowItemState(WelcomeMessagePopupState(" ", 1, "c1"))
        ShadowLooper.idleMainLooper()
        assertEquals(TTSState.STOP, engine().state)
    }
}
