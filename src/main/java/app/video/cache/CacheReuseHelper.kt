/*
 * Keeps a player's kernel layer alive between uses by storing it under a string key in the shared
 * KernelCacheAssistant cache and handing it back to a player later. detachCache and saveToCache
 * put a layer into the cache. They either take the layer off the player and pause it, or cache a
 * reference to the one still attached. attachCache looks a layer up through getValidCache and
 * reconnects it to the player. setupKernelLayer gives a fresh kernel a new messenger and callback,
 * and for a valid CacheVideoSeries hands it the series marked as needing prepare.
 */
package app.video.cache

import com.baidu.searchbox.player.BDPlayerConfig
import com.baidu.searchbox.player.BDVideoPlayer
import com.baidu.searchbox.player.assistant.KernelCacheAssistant
import com.baidu.searchbox.player.callback.InternalKernelCallback
import com.baidu.searchbox.player.helper.SimpleKernelReuseHelper
import com.baidu.searchbox.player.layer.BaseKernelLayer
import com.baidu.searchbox.player.message.IMessenger
import com.baidu.searchbox.player.model.BasicVideoSeries
import com.baidu.searchbox.player.utils.BdPlayerUtils
import com.baidu.searchbox.player.utils.BdVideoLog
import model.CacheVideoSeries

@Suppress("LeakingThis")
open class CacheReuseHelper : SimpleKernelReuseHelper() {

    /**
     * True only when a layer exists and its current url compares equal to the series' play url. A
     * null layer counts as a different url.
     */
    fun isSameVideoUrl(videoSeries: CacheVideoSeries, layer: BaseKernelLayer?): Boolean {
        return if (layer != null) {
            BdPlayerUtils.compareUrlTo(videoSeries.playUrl, layer.videoUrl)
        } else false
    }

    override fun attachCache(player: BDVideoPlayer, cacheKey: String?): Boolean {
        if (cacheKey.isNullOrEmpty()) {
            return false
        }
        val cacheLayer = getValidCache(player, cacheKey)
        if (cacheLayer == null) {
            return false
        }
        BdVideoLog.d("ReuseHelper:attach cache is {$cacheLayer},cacheKey is {$cacheKey}")

        // The layer is resumed, the key is recorded on the player and the series is restored from
        // the layer, all before the layer is attached.
        cacheLayer.resume()
        player.setKLayerCacheKey(cacheKey)
        player.restoreVideoSeries(cacheLayer)
        player.attachKernelLayer(cacheLayer)
        return true
    }

    override fun detachCache(player: BDVideoPlayer, cacheKey: String?): Boolean {
        return saveToCache(player, cacheKey, true)
    }

    /**
     * With isDetach false the layer stays on the player unpaused and only a reference is cached.
     * Any non-empty key returns true, even when the player had no layer to store.
     */
    fun saveToCache(player: BDVideoPlayer, cacheKey: String?, isDetach: Boolean): Boolean {
        if (cacheKey.isNullOrEmpty()) {
            return false
        }
        val detachBaseKernelLayer =
            if (isDetach) player.detachKernelLayer() else player.playerKernelLayer
        BdVideoLog.d("ReuseHelper: detach,cache is $detachBaseKernelLayer,cacheKey is $cacheKey")
        if (detachBaseKernelLayer != null) {
            if (isDetach) {
                detachBaseKernelLayer.pause()
            }
            KernelCacheAssistant.get().putCache(cacheKey, detachBaseKernelLayer)
        }
        return true
    }

    override fun setupKernelLayer(kernel: BaseKernelLayer, videoSeries: BasicVideoSeries?) {
        // A series of any other type leaves the kernel without a messenger, a callback or a
        // series.
        val cacheVs = videoSeries as? CacheVideoSeries ?: return

        val messenger: IMessenger = BDPlayerConfig.getMessengerFactory().createMessenger()
        kernel.attachMessenger(messenger)
        kernel.setKernelCallBack(InternalKernelCallback(messenger))

        if (cacheVs.isValid) {
            cacheVs.needPrepare = (true)
            kernel.videoSeries = (cacheVs)
        }

    }
    /**
     * A null kernel type falls back to the same name that CyberVideoPlayer returns as its backup
     * kernel type.
     */
    override fun createBackupKernelLayer(kernelType: String?): BaseKernelLayer =
        BaseKernelLayer(kernelType ?: "CyberVideoKernel")
}
