/*
 * Exercises CacheVideoPlayer as the micro-motion view prepares it. player builds one with an empty
 * second argument, sets its series and looping, and records callbacks into heard as short strings.
 * One test checks that a series with the same URL keeps the player playing, while a new URL sends
 * it back to IDLE with the kernel on the new address. The other checks the callback order when a
 * video that does not loop ends.
 */
package app.video.cache

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.baidu.searchbox.player.callback.IVideoPlayerCallback
import com.baidu.searchbox.player.constants.PlayerStatus
import model.CacheVideoSeries
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cached player of the cards' and the chat's video backgrounds (as the micro-motion view sets it up). */
@RunWith(RobolectricTestRunner::class)
class CacheVideoPlayerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val heard = mutableListOf<String>()

    private fun player(url: String, looping: Boolean) = CacheVideoPlayer(context, "", url).apply {
        videoSeries = CacheVideoSeries().apply { videoUrl = url }
        setLooping(looping)
        setPlayerListener(object : IVideoPlayerCallback {
            override fun onPrepared() { heard += "prepared" }
            override fun onStart() {}
            override fun onPause() {}
            override fun onResume() {}
            override fun onEnd(status: Int) { heard += "end" }
            override fun onError(what: Int, extra: Int, info: String?) {}
            override fun onInfo(what: Int, extra: Int, obj: Any?) { heard += "info $what" }
            override fun onSeekEnd() { heard += "seek" }
            // Progress is recorded with its position, so the end sequence can check that the last
            // report is at 0.
            override fun onUpdateProgress(position: Int, buffer: Int, duration: Int) { heard += "progress $position" }
        })
    }

    private fun series(url: String) = CacheVideoSeries().apply { videoUrl = url }

    @Test
    fun thePlayingVideoKeepsItsKernelForTheSameAddressAndStartsOverForAnother() {
        val player = player("http://v.test/a.mp4", true)
        player.start()
        // Progress reports are left out of the comparison, which checks that prepared comes before
        // info 904.
        assertEquals(listOf("prepared", "info 904"), heard.filterNot { it.startsWith("progress") })

        // Giving the same URL again must not reset the kernel, so the status stays PLAYING.
        player.setVideoSeries(series("http://v.test/a.mp4"))
        assertEquals(PlayerStatus.PLAYING, player.status)
        player.setVideoSeries(series("http://v.test/b.mp4"))
        assertEquals(PlayerStatus.IDLE, player.status)
        assertEquals("http://v.test/b.mp4", player.playerKernelLayer!!.videoUrl)
    }

    @Test
    fun aVideoThatEndsReportsItsLastPositionThenRewinds() {
        val player = player("http://v.test/a.mp4", false)
        player.start()
        // On end, a player that does not loop reports end, then progress at 0, then a seek, and
        // its position reads 0 afterwards.
        assertEquals(listOf("end", "progress 0", "seek"), heard.takeLast(3))
        assertEquals(0, player.position)
    }
}
