/*
 * Playback control panel for a CacheVideoPlayer that hosts bottom, title, loading, seek, error and
 * cover elements. It reacts to screen switches, the first frame and completion. Its handling runs
 * after PanelLayer's, so elements have already seen each event and any touch toggle.
 */
package app.video.layer

import android.widget.FrameLayout
import element.CoverElement
import element.ErrorElement
import element.LoadingElement
import app.player.layer.BottomControlElement
import app.player.layer.SeekControlLayer
import element.TitleElement
import app.video.cache.CacheVideoPlayer
import com.baidu.searchbox.player.event.VideoEvent

class PlayerControlLayer : PanelLayer() {

    override fun getBindPlayer(): CacheVideoPlayer {
        return super.getBindPlayer() as CacheVideoPlayer
    }

    override fun getContentView(): FrameLayout {
        return mContainer as FrameLayout
    }

    override fun getSubscribeEvent(): IntArray {
        return intArrayOf(4, 2, 3, 5, 1)
    }

    override fun onLayerEventNotify(event: VideoEvent) {
        super.onLayerEventNotify(event)
        when (event.action) {
            "layer_event_switch_full" -> {
                // Hiding, then showing, notifies elements again and restarts the three-second
                // hide. While paused or complete, that hide is cancelled so the panel stays up.
                setPanelVisible(false)
                setPanelVisible(true)
                if (bindPlayer.isPause() || bindPlayer.isComplete()) {
                    cancelHidePanel()
                }
            }
            "layer_event_switch_half" -> {
                setPanelVisible(false)
                setPanelVisible(true)
                if (bindPlayer.isPause() || bindPlayer.isComplete()) {
                    cancelHidePanel()
                }
            }
            "LAYER_MEDIA_INFO_FIRST_FRAME_INTERVAL" -> setPanelVisible(true)
        }
    }

    override fun onPlayerEventNotify(event: VideoEvent) {
        super.onPlayerEventNotify(event)
        if (event.action == "player_event_on_complete") {
            // PanelLayer has just hidden the panel for completion; this shows it again with no
            // auto-hide.
            showControlsOnComplete()
        }
    }

    fun showControlsOnComplete() {
        setPanelVisible(true)
        cancelHidePanel()
    }

    override fun setupElement() {
        addElement(BottomControlElement())
        addElement(TitleElement())
        addElement(LoadingElement())
        addElement(SeekControlLayer())
        addElement(ErrorElement())
        addElement(CoverElement())
    }

    fun switchScreen(isFull: Boolean) {
        // true switches to full screen and false to half screen.
        if (isFull) {
            getBindPlayer().switchToFull()
        } else {
            bindPlayer.switchToHalf()
        }
    }
}
