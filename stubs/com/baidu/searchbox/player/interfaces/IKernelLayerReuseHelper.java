/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): how a player reuses kernels
 * kept in the kernel cache.
 */
package com.baidu.searchbox.player.interfaces;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.layer.BaseKernelLayer;
import com.baidu.searchbox.player.model.BasicVideoSeries;

public interface IKernelLayerReuseHelper {
    boolean attachCache(BDVideoPlayer player, String cacheKey);

    boolean detachCache(BDVideoPlayer player, String cacheKey);

    void setupKernelLayer(BaseKernelLayer kernel, BasicVideoSeries videoSeries);

    BaseKernelLayer createBackupKernelLayer(String kernelType);
}
