/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): the default kernel reuse over
 * the kernel cache.
 */
package com.baidu.searchbox.player.helper;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.assistant.KernelCacheAssistant;
import com.baidu.searchbox.player.interfaces.IKernelLayerReuseHelper;
import com.baidu.searchbox.player.layer.BaseKernelLayer;
import com.baidu.searchbox.player.model.BasicVideoSeries;

public class SimpleKernelReuseHelper implements IKernelLayerReuseHelper {

    /** The kernel kept under this key, taken out of the cache; null when none is kept. */
    public BaseKernelLayer getValidCache(BDVideoPlayer player, String cacheKey) {
        return cacheKey == null ? null : KernelCacheAssistant.get().removeCache(cacheKey);
    }

    @Override
    public boolean attachCache(BDVideoPlayer player, String cacheKey) {
        BaseKernelLayer layer = getValidCache(player, cacheKey);
        if (layer == null) {
            return false;
        }
        player.attachKernelLayer(layer);
        return true;
    }

    @Override
    public boolean detachCache(BDVideoPlayer player, String cacheKey) {
        BaseKernelLayer layer = player.detachKernelLayer();
        if (layer == null || cacheKey == null) {
            return false;
        }
        KernelCacheAssistant.get().putCache(cacheKey, layer);
        return true;
    }

    @Override
    public void setupKernelLayer(BaseKernelLayer kernel, BasicVideoSeries videoSeries) {
        kernel.setVideoSeries(videoSeries);
    }

    @Override
    public BaseKernelLayer createBackupKernelLayer(String kernelType) {
        return new BaseKernelLayer(kernelType);
    }
}
