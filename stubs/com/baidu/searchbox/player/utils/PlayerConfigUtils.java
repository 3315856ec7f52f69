/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): sets a player's build options.
 */
package com.baidu.searchbox.player.utils;

import com.baidu.searchbox.player.config.PlayerConfig;

public final class PlayerConfigUtils {
    private PlayerConfigUtils() {
    }

    public static void setCacheKey(PlayerConfig config, String key) {
        config.setCacheKey(key);
    }
}
