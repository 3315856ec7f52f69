/*
 * The two methods mirror each other: full style locks sensor landscape and sets the fullscreen
 * flag, and normal style locks portrait and clears it.
 */
package lk

import android.content.pm.ActivityInfo
import android.view.WindowManager
import com.baidu.searchbox.player.BDVideoPlayer
import com.baidu.searchbox.player.helper.IPlayerStyleSwitchHelper

/** Turns the player's page to landscape full screen when the player goes full, and back. */
class InputModeBridge(private val player: BDVideoPlayer) : IPlayerStyleSwitchHelper {
    override fun switchToFullStyle() {
        // A player with no activity attached makes both switches do nothing.
        val activity = player.activity ?: return
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun switchToNormalStyle() {
        val activity = player.activity ?: return
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
