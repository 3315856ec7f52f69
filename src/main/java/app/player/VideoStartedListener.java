/*
 * Single argument-free callback invoked when video playback starts.
 */
package app.player;

public interface VideoStartedListener {
    void onVideoStarted();
}
