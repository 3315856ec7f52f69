/*
 * A player callback for info codes only. All other callbacks are empty defaults, so an implementer
 * writes just the two-argument onInfo.
 */
package ik

import com.baidu.searchbox.player.callback.IVideoPlayerCallback

/** A player listener that only hears the player's info codes ([onInfo] with the code and its value). */
interface ChunkCache : IVideoPlayerCallback {
    fun onInfo(type: Int, extra: Int)

    /**
     * The three-argument call drops obj and forwards what and extra.
     */
    override fun onInfo(what: Int, extra: Int, obj: Any?) = onInfo(what, extra)
    override fun onPrepared() {}
    override fun onStart() {}
    override fun onPause() {}
    override fun onResume() {}
    override fun onEnd(status: Int) {}
    override fun onError(what: Int, extra: Int, info: String?) {}
    override fun onSeekEnd() {}
    override fun onUpdateProgress(position: Int, buffer: Int, duration: Int) {}
}
