/*
 * Implements every IVideoPlayerCallback method with an empty body, so a subclass overrides only
 * the callbacks it needs and the rest are dropped.
 */
package playerlistener

import com.baidu.searchbox.player.callback.IVideoPlayerCallback

/**
 * A player listener that ignores every callback; listeners override the ones they need.
 */
open class SimplePlayerListener : IVideoPlayerCallback {
    override fun onPrepared() {}

    override fun onStart() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onEnd(status: Int) {}

    override fun onError(what: Int, extra: Int, info: String) {}

    override fun onInfo(what: Int, extra: Int, obj: Any?) {}

    override fun onSeekEnd() {}

    /**
     * The parameter order here is position, buffer, duration, unlike PlayerCallbackBase's
     * position, duration, buffer.
     */
    override fun onUpdateProgress(position: Int, buffer: Int, duration: Int) {}
}
