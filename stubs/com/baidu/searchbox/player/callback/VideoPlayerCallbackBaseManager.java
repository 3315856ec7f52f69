/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): hands a player's callbacks to
 * its listener.
 */
package com.baidu.searchbox.player.callback;

public class VideoPlayerCallbackBaseManager {
    private IVideoPlayerCallback listener;

    public void setVideoPlayerCallback(IVideoPlayerCallback listener) {
        this.listener = listener;
    }

    public IVideoPlayerCallback getVideoPlayerCallback() {
        return listener;
    }

    public void onPrepared() {
        if (listener != null) listener.onPrepared();
    }

    public void onStart() {
        if (listener != null) listener.onStart();
    }

    public void onPause() {
        if (listener != null) listener.onPause();
    }

    public void onResume() {
        if (listener != null) listener.onResume();
    }

    public void onEnd(int status) {
        if (listener != null) listener.onEnd(status);
    }

    public void onError(int what, int extra, String info) {
        if (listener != null) listener.onError(what, extra, info);
    }

    public void onInfo(int what, int extra, Object obj) {
        if (listener != null) listener.onInfo(what, extra, obj);
    }

    public void onSeekEnd() {
        if (listener != null) listener.onSeekEnd();
    }

    public void onUpdateProgress(int position, int buffer, int duration) {
        if (listener != null) listener.onUpdateProgress(position, buffer, duration);
    }
}
