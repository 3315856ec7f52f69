/*
 * Drives the welcome-message bubble through one voice broadcast. The message is shown, then a tap
 * on the voice tip calls the start listener. The test wires that listener to speak through the TTS
 * speech controller. Invoking the end listener makes the component write a new status into its
 * WelcomeMessageState, and status() reads that status back from the state source.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import android.view.View
import android.widget.TextView
import app.welcome.state.WelcomeMessageState
import com.baidu.newapp.tts.event.TTSState
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import speech.SpeechController
import speech.TtsSpeechController

@RunWith(RobolectricTestRunner::class)
class WelcomeMessageComponentTest {

    private fun WelcomeMessageComponent.status() = (stateSource().value.extendState as WelcomeMessageState).status

    @Test
    fun voiceTipStartsTheBroadcastAndItsEndMovesTheStateOn() {
        val welcome = ItemHost.attach(ItemHost.page()) { WelcomeMessageComponent(it) }
        ShadowLooper.idleMainLooper()
        val view = welcome.welcomeView
        view.showMessage("Hello there")
        assertEquals("3\"", view.findViewById<TextView>(R.id.voice_tip_text).text.toString())
        assertEquals("Hello there", view.findViewById<TextView>(R.id.role_welcome).text.toString())

        var started: String? = null
        // The listener records the text and then speaks it, so the click below reaches the speech
        // controller that ServiceManager provides.
        view.onStartBroadcastListener = { started = it; view.speakMessage(it, 1, "c1") }
        // voiceStatus is set to 3 before the tap; the test relies on that value letting the tip
        // start a broadcast.
        view.voiceStatus = 3
        view.findViewById<View>(R.id.voice_tip).performClick()
        assertEquals("Hello there", started)
        // The controller is looked up as a service, so its PLAY state confirms that speakMessage
        // reached it.
        assertEquals(TTSState.PLAY, ServiceManager.getService<SpeechController>(TtsSpeechController.reference())!!.state)

        // The speech ends: the component records the finished broadcast.
        view.onEndBroadcastListener?.invoke()
        ShadowLooper.idleMainLooper()
        // The finished broadcast shows as status 4; tapping the bubble below brings it back to 3.
        assertEquals(4, welcome.status())

        // Tapping the bubble resets it.
        view.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(3, welcome.status())
    }
}
