/*
 * Opens the debug screen the way the floating overlay does and exercises it under Robolectric.
 * openFromOverlay lets the overlay prepare, checks that the next activity it started is the debug
 * screen and builds that screen from the same intent. The host test saves the stored server host
 * and the front-end host first and restores both in finally, because a row click writes them to
 * state that outlives the test. The recording test reads the start parameters the host speech
 * service received and ends each recording with cancelRecord to watch the buttons reset. The last
 * test checks the GL demo's render-mode switch.
 */
package com.baidu.newapp.debug

import android.app.Application
import android.opengl.GLSurfaceView
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asr.HostAsrService
import app.chat.web.ChatUrls
import app.config.ServerHostConfig
import app.overlay2.OverlayHolder
import com.baidu.newapp.asr.asr_interface.model.ASRMode
import com.baidu.newapp.debug.demo.DemoTestActivity
import com.baidu.newapp.debug.demo.gl.DuDouCircleGLSurfaceView2
import com.baidu.pyramid.runtime.service.ServiceManager
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The debug overlay's screen (hosts, recognition tries) and the GL demo screen. */
@RunWith(RobolectricTestRunner::class)
class DebugScreenTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openFromOverlay(): WHDebugActivity {
        val app = RuntimeEnvironment.getApplication()
        OverlayHolder.INSTANCE.prepare(app)
        // The start is read from the application's shadow, not an activity's, because prepare is
        // given the application context.
        val started = shadowOf(app as Application).nextStartedActivity
        assertEquals(WHDebugActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(WHDebugActivity::class.java, started).setup().get()
    }

    @Test
    fun theOverlayOpensTheDebugScreenAndAHostRowSwitchesTheHosts() {
        val storedServer = ServerHostConfig.getKvStore().getString("KV_KEY_SERVER_HOST", "").orEmpty()
        val feHost = ChatUrls.getHost()
        try {
            val screen = openFromOverlay()
            val list = screen.findViewById<RecyclerView>(R.id.hostsRecyclerView)
            // Measuring and laying out the list makes its rows exist as view holders for the click
            // below.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            // The screen offers four host rows; row 1 holds the server and front-end host pair
            // asserted next.
            assertEquals(4, list.adapter!!.itemCount)
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            assertEquals("http://dev1.example:8180", ServerHostConfig.getKvStore().getString("KV_KEY_SERVER_HOST", ""))
            assertEquals("http://dev1.example:8080", ChatUrls.getHost())
            assertTrue(screen.findViewById<TextView>(R.id.tv_selected_host).text.contains("http://dev1.example:8080"))

            // a typed server host goes in as it is; an empty one leaves the host alone
            screen.findViewById<TextView>(R.id.hostDetail).text = ""
            screen.findViewById<Button>(R.id.host_button).performClick()
            // The empty field left the server host at the value row 1 set.
            assertEquals("http://dev1.example:8180", ServerHostConfig.getKvStore().getString("KV_KEY_SERVER_HOST", ""))
        } finally {
            // Restored even when an assertion fails, since both hosts are stored beyond the test.
            ServerHostConfig.setServerHost(storedServer)
            ChatUrls.setHost(feHost)
        }
    }

    @Test
    fun theRecordButtonsStartTheirModesAndComeBackWhenTheRecordingEnds() {
        val screen = openFromOverlay()
        val asr = ServiceManager.getService(HostAsrService.reference()) as HostAsrService
        val vad = screen.findViewById<Button>(R.id.sim_touch)
        vad.performClick()
        assertEquals(ASRMode.VAD, asr.startParams!!.mode)
        // The button stays disabled while its own recording runs.
        assertFalse(vad.isEnabled)
        asr.cancelRecord()
        // The re-enabled button, its label and the cancel toast are checked only after idling the
        // main looper, where the recording's end is handled.
        idle()
        assertTrue(vad.isEnabled)
        assertEquals("vad 录制", vad.text)
        assertEquals("录制取消", ShadowToast.getTextOfLatestToast())

        val duplex = screen.findViewById<Button>(R.id.asr_btn)
        duplex.performClick()
        assertEquals(ASRMode.DUPLEX, asr.startParams!!.mode)
        assertTrue(screen.recording)
        asr.cancelRecord()
        // Unlike the VAD case, no idle is needed here: recording is cleared at once when the
        // duplex recording is cancelled.
        assertFalse(screen.recording)
        assertEquals("全双工录制", duplex.text)

        val touch = screen.findViewById<Button>(R.id.touch_start_button)
        touch.performClick()
        assertEquals(ASRMode.HANDLE, asr.startParams!!.mode)
        // A second tap on the touch button stops the recording, so the service is no longer
        // recording and the label is reset.
        touch.performClick()
        assertFalse(asr.isRecording)
        assertEquals("touch 录制", touch.text)
    }

    @Test
    fun theDemoButtonSwitchesTheCircleToRenderOnDemand() {
        val demo = Robolectric.buildActivity(DemoTestActivity::class.java).setup().get()
        val circle = demo.findViewById<DuDouCircleGLSurfaceView2>(R.id.circle_view)
        // The circle renders continuously until the button switches it to render only when asked.
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, circle.renderMode)
        demo.findViewById<Button>(R.id.button).performClick()
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, circle.renderMode)
    }
}
