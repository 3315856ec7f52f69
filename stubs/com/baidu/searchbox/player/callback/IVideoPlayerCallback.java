/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): what a player tells its
 * listener.
 */
package com.baidu.searchbox.player.callback;

public interface IVideoPlayerCallback {
    void onPrepared();

    void onStart();

    void onPause();

    void onResume();

    void onEnd(int status);

    void onError(int what, int extra, String info);

    void onInfo(int what, int extra, Object obj);

    void onSeekEnd();

    void onUpdateProgress(int position, int buffer, int duration);
}
