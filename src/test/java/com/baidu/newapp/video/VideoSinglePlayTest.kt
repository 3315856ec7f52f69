/*
 * Tests VideoSinglePlayActivity by building it from an intent that carries a local video URL, the
 * id "v1", and any extras a test adds. Each test reaches the player's layers by type. It drives
 * them with player events, touch events or player callbacks, and idles the main looper, sometimes
 * for a set time, so that posted show and hide steps run. Tests that pass a clip container get the
 * clip player and destroy the screen at the end, which resets the trace start time.
 */
package com.baidu.newapp.video

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.video.cache.CyberVideoPlayer
import app.video.cache.LicenseCallback
import app.video.layer.DownloadProgressLayer
import app.video.layer.ErrorLayer
import app.video.layer.PlayerControlLayer
import app.video.layer.ShareLayer
import app.video.trace.ModelCacheManager
import com.baidu.newapp.video.core.activity.VideoBaseActivity
import com.baidu.newapp.video.core.activity.VideoSinglePlayActivity
import com.baidu.newapp.video.core.layer.GestureLayer
import com.baidu.newapp.video.core.ubc.VideoPlayTraceStage
import com.baidu.newapp.video.core.view.CircularProgressBar
import com.baidu.newapp.video.core.view.TtvLayerSeekBar
import com.baidu.searchbox.player.constants.PlayerStatus
import com.baidu.searchbox.player.event.LayerEvent
import com.baidu.searchbox.player.event.VideoEvent
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.turnMainLooperUntil
import java.time.Duration

/** The single-video screen: its player and layers, its seek bar, the no-Wi-Fi tip, the share and the clip player's error view. */
@RunWith(RobolectricTestRunner::class)
class VideoSinglePlayTest {

    /**
     * Tests that must pause, stop and destroy the screen use controller() directly and keep its
     * handle.
     */
    private fun open(vararg extras: Pair<String, String>): VideoSinglePlayActivity = controller(*extras).get()

    private fun controller(vararg extras: Pair<String, String>): org.robolectric.android.controller.ActivityController<VideoSinglePlayActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoSinglePlayActivity::class.java)
            .putExtra(VideoBaseActivity.EXTRA_VIDEO_URL, "http://127.0.0.1/video/1.mp4")
            .putExtra(VideoBaseActivity.EXTRA_VIDEO_ID, "v1")
        // Extras are added after the fixed URL and id, so a test could also replace those two
        // keys.
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(VideoSinglePlayActivity::class.java, intent).setup()
    }

    /**
     * single() throws unless exactly one layer of type T is attached, so a missing or doubled
     * layer fails the test at this point.
     */
    private inline fun <reified T> VideoSinglePlayActivity.layer(): T = player.layers.filterIsInstance<T>().single()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theScreenPlaysWithItsLayersAndTipsAboutMobileDataOncePerProcess() {
        // networkToastShown is a static field, so setBoolean with a null receiver writes it.
        // Clearing it lets the once-per-process tip show in this test, whatever ran before.
        VideoSinglePlayActivity::class.java.getDeclaredField("networkToastShown").apply { isAccessible = true }.setBoolean(null, false)
        ShadowToast.reset()
        val screen = open()
        assertTrue(screen.player is CyberVideoPlayer)
        assertEquals(PlayerStatus.PLAYING, screen.player.status)
        assertEquals("v1", screen.player.kLayerCacheKey)
        idle()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_video_no_wifi_tip), ShadowToast.getTextOfLatestToast())
        // A second screen in the same process must not show the tip again, so the toast count
        // stays at 1.
        open()
        assertEquals(1, ShadowToast.shownToastCount())

        // the panel shows with the first frame and hides itself after three seconds; a tap shows it again
        val panel = screen.layer<PlayerControlLayer>()
        assertTrue(panel.panelVisible)
        // 3100 ms passes the panel's three-second hide delay with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertFalse(panel.panelVisible)
        // A down event on the gesture layer's view counts as the tap that brings the panel back.
        screen.layer<GestureLayer>().contentView.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(panel.panelVisible)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertFalse(panel.panelVisible)

        // the save-to-album overlay shows the progress and hides with a toast when done
        val download = screen.layer<DownloadProgressLayer>()
        // The progress is a fraction, so 0.5f is shown as 50%.
        screen.player.sendEvent(LayerEvent.obtainEvent("LAYER_VIDEO_DOWNLOAD_ALBUM_PROGRESS").putExtra(0, 0.5f))
        assertEquals(View.VISIBLE, download.contentView.visibility)
        assertEquals("50%", download.contentView.findViewById<CircularProgressBar>(R.id.download_progress).text)
        screen.player.sendEvent(LayerEvent.obtainEvent("LAYER_VIDEO_DOWNLOAD_ALBUM_FINISH"))
        idle()
        assertEquals(View.GONE, download.contentView.visibility)
        assertEquals(screen.getString(R.string.bdp_video_download_cache_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun draggingTheBottomBarsSeekBarMovesTheVideo() {
        val screen = open()
        idle()
        // the kernel reports a two-minute video
        screen.player.sendEvent(VideoEvent("control_event_sync_progress", VideoEvent.TYPE_CONTROL)
            .putExtra(13, 0).putExtra(2, 120).putExtra(3, 120))
        // After the sync event the bar's max equals the duration in seconds, 120 here.
        val bar = screen.findViewById<TtvLayerSeekBar>(R.id.layer_seekbar)
        assertEquals(120, bar.max)

        // Touches are sent in the bar's own coordinates with y fixed at 1. An x at half the width
        // maps to half of the 120-second max, that is 60 s.
        fun touch(action: Int, x: Float) = bar.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 1f, 0))
        touch(MotionEvent.ACTION_DOWN, 0f)
        touch(MotionEvent.ACTION_MOVE, bar.width / 2f)
        // while dragging, the panel's seek view shows where the video will go
        val seekProgress = screen.findViewById<TextView>(R.id.video_seek_progress)
        assertEquals("01:00", seekProgress.text)
        assertTrue(seekProgress.isShown)
        touch(MotionEvent.ACTION_UP, bar.width / 2f)
        // Releasing the touch seeks the player. The position is in milliseconds, so 60 s reads as
        // 60_000, and the seek view hides again.
        assertEquals(60_000, screen.player.position)
        assertFalse(seekProgress.isShown)
    }

    @Test
    fun theShareAsksTheServerForALinkAndAnEmptyShareIsRefused() {
        val empty = open()
        // Starts as a non-null value, so the null-to-null check proves the callback ran at once
        // with both values null when there is nothing to share.
        var answer: Pair<Long?, String?>? = Pair(-1L, "")
        empty.createShareHandler().share(ShareLayer.CHANNEL_MESSENGER) { no, msg -> answer = no to msg }
        assertEquals(null to null, answer)
        assertEquals("没有要分享的内容", ShadowToast.getTextOfLatestToast())

        val screen = open(VideoBaseActivity.EXTRA_SHARE_TEXT to "m1,m2", VideoBaseActivity.EXTRA_SHARE_LINK to "A clip")
        answer = null
        // With share text and a link set, the handler asks the test server for a link. The answer
        // therefore comes later, and the loop waits for it.
        screen.createShareHandler().share(ShareLayer.CHANNEL_MESSENGER) { no, msg -> answer = no to msg }
        turnMainLooperUntil { answer != null }
        assertEquals(0L, answer!!.first)
        // The first value comes back as 0, and the message ends in a share/chat link on the local
        // server with a numeric id. The message is also passed as the assertion's failure text.
        assertTrue(answer!!.second!!, Regex(".*:http://127\\.0\\.0\\.1:\\d+/share/chat/\\d+").matches(answer!!.second!!))
    }

    @Test
    fun theClipPlayerTracesItsStartAndItsErrorViewRetries() {
        val controller = controller(VideoBaseActivity.EXTRA_CLIP_CONTAINER to "clip-1")
        val screen = controller.get()
        val player = screen.player
        // A clip container in the intent gives a player that is also a LicenseCallback, and
        // building it records the CREATE_PLAYER and BEGIN_PLAYER trace durations.
        assertTrue(player is LicenseCallback)
        assertNotNull(ModelCacheManager.durations()[VideoPlayTraceStage.CREATE_PLAYER])
        assertNotNull(ModelCacheManager.durations()[VideoPlayTraceStage.BEGIN_PLAYER])

        val error = screen.layer<ErrorLayer>()
        // An error shows the parent of the retry text. Clicking retry hides it again and returns
        // the player to PLAYING.
        player.onError(1, 0, null)
        val retry = error.contentView.findViewByText("重试")
        assertEquals(View.VISIBLE, (retry.parent as View).visibility)
        retry.performClick()
        assertEquals(View.GONE, (retry.parent as View).visibility)
        assertEquals(PlayerStatus.PLAYING, player.status)

        // buffering shows the loading view after 50 ms, its end hides it
        val buffering = screen.layer<app.video.layer.BufferingLoadingLayer>()
        // The loading view waits 50 ms before it shows, so it is still hidden right after 701, and
        // idling for 60 ms passes that delay.
        player.onInfo(701, 0, null)
        assertEquals(View.GONE, buffering.container.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        assertEquals(View.VISIBLE, buffering.container.visibility)
        player.onInfo(702, 0, null)
        assertEquals(View.GONE, buffering.container.visibility)

        // Destroying the screen resets ModelCacheManager's start time to 0.
        controller.pause().stop().destroy()
        assertEquals(0L, ModelCacheManager.startTime)
    }

    @Test
    fun anErrorAfterTheFirstFrameShowsTheRetryButton() {
        val controller = controller(VideoBaseActivity.EXTRA_CLIP_CONTAINER to "clip-2")
        val screen = controller.get()
        idle()
        // the first frame has hidden the error layer; an error later must show it again
        screen.player.onError(1, 0, null)
        // isShown is true only when the text and all of its ancestors are visible, so this checks
        // that the whole layer came back.
        assertTrue(screen.layer<ErrorLayer>().contentView.findViewByText("重试").isShown)
        controller.pause().stop().destroy()
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given text.
     * runCatching turns a child's NoSuchElementException into a move to the next child, and the
     * inline return leaves the loop on the first match.
     */
    private fun View.findViewByText(text: String): View {
        if (this is TextView && this.text == text) return this
        if (this is android.view.ViewGroup) {
            for (i in 0 until childCount) runCatching { return getChildAt(i).findViewByText(text) }
        }
        // Reached when neither this view nor any of its descendants matches.
        throw NoSuchElementException(text)
    }
}
