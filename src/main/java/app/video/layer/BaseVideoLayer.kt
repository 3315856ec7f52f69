/*
 * Base for video layers: casts the bound player to CacheVideoPlayer and clears queued handler
 * messages and callbacks on release.
 */
package app.video.layer

import app.video.cache.CacheVideoPlayer
import com.baidu.searchbox.player.layer.AbsLayer

abstract class BaseVideoLayer : AbsLayer() {

    override fun getBindPlayer(): CacheVideoPlayer {
        return super.getBindPlayer() as CacheVideoPlayer
    }

    override fun onLayerRelease() {
        super.onLayerRelease()
        mHandler.removeCallbacksAndMessages(null)
    }
}
