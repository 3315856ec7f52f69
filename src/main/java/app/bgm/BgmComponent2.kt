/*
 * Implements the Panel playback commands by handing each one to BgmManager through postAction, so
 * every call returns at once and the player work runs later, in the order the commands were
 * posted.
 */
package app.bgm

import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import component.Panel

internal class BgmComponent2 : Panel {

    override fun pause() {
        postAction {
            BgmManager.pausePlayer()
        }
    }


    override fun playPath(path: String, volume: Float?) {
        postAction {
            // The volume is passed on unchanged, including null.
            BgmManager.playPath(path, volume)
        }
    }

    override fun release() {
        postAction {
            BgmManager.releasePlayer()
        }
    }

    override fun stop() {
        postAction {
            BgmManager.stopPlayer()
        }
    }

    // Runs the action on the serial background executor.
    private fun postAction(action: () -> Unit) {
        ExecutorUtilsExt.postOnSerial({ action.invoke() }, "bgm_component_playBgm")
    }
}
