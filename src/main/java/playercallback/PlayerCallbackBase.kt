/*
 * Base for video player listeners. CarouselVideoPlayer reports its info, errors, seek ends,
 * starts, pauses, resumes and ends through these methods, and subclasses override only the ones
 * they use.
 */
package playercallback

/**
 * Hears what a video player does; each callback does nothing unless a subclass overrides it.
 */
abstract class PlayerCallbackBase {
    open fun onInfo(what: Int, extra: Int) {}

    /**
     * info carries the player's url, or an empty string when the player has none.
     */
    open fun onError(what: Int, extra: Int, info: String) {}

    /** A seek has finished, as when a looping clip goes back to its start. */
    open fun onSeekEnd() {}

    open fun onResume() {}

    open fun onStart() {}

    open fun onPause() {}

    open fun onEnd(from: Int) {}

    open fun onUpdateProgress(position: Int, duration: Int, buffer: Int) {}
}
