/*
 * Single argument-free callback invoked when video playback ends.
 */
package app.player;

public interface VideoEndedListener {
    void onVideoEnded();
}
