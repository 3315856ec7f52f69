/*
 * Public contract of a player: listeners receive toggle notifications, load takes a PlayTask with
 * a reload flag, playback is driven by stop, pausePlay, mute and autoplay, and status is exposed
 * as DigitalHumanStatus.
 */
package pelralix;

import android.view.View;

import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus;

import task.PlayTask;

/**
 * 对外暴露接口
 */
public interface PelraLixPlayer {

    void addListener(ToggleListener listener);

    void clearListener(ToggleListener listener);

    void removeListener(ToggleListener listener);

    View getContentView();

    void load(PlayTask task, boolean isReload);

    void setCallback(PelraLixCallback callback);

    void setAutoPlay(boolean auto);

    void stop();

    void mute(boolean isMute);

    DigitalHumanStatus getStatus();

    void pausePlay();
}
