/*
 * Player control contract: init takes a Context and PlayerListener; config, level and source each
 * have a setter.
 */
package player;

import android.content.Context;

/**
 * 视频播放器控制接口
 */
public interface PlayerController {
    PlayerConfig2 getConfig();

    void init(Context context, PlayerListener listener);

    void release();

    void setConfig(PlayerConfig2 playerConfig2);

    void setLevel(int level);

    void setSource(String source, String extra);

    void start();
}
