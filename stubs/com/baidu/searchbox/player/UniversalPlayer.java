/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the general-purpose player
 * (see BDVideoPlayer for what the stand-in does).
 */
package com.baidu.searchbox.player;

import android.content.Context;

import com.baidu.searchbox.player.config.PlayerConfig;
import com.baidu.searchbox.player.layer.BaseKernelLayer;

public class UniversalPlayer extends BDVideoPlayer {

    public UniversalPlayer(Context context, BaseKernelLayer layer, String key, PlayerConfig config) {
        super(context, layer, key, config);
    }

    /** A player that takes over the kernel kept under cacheKey when there is one. */
    public UniversalPlayer(Context context, String key, String cacheKey) {
        super(context, null, key, null);
        setKLayerCacheKey(cacheKey);
    }
}
