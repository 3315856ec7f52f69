/*
 * Configures a concrete cached player with its backup kernel type, the UI layers added in
 * setupLayers, and a stage type of -1. After the base setVideoSeries stores the typed series, it
 * passes the stage type as a string, together with the series' stage source and extra, as stage
 * info. It also applies the series' looping flag.
 */
package app.video.cache

import android.content.Context
import com.baidu.newapp.video.core.layer.GestureLayer
import com.baidu.searchbox.player.config.PlayerConfig
import com.baidu.searchbox.player.model.BasicVideoSeries
import app.video.layer.ControlBarLayer
import app.video.layer.DownloadProgressLayer
import app.video.layer.LoadingLayer
import app.video.layer.PlayerControlLayer
import app.video.layer.ShareLayer
import app.video.layer.TitleLayer

@Suppress("LeakingThis")
class CyberVideoPlayer(config: PlayerConfig) : CacheVideoPlayer(config = config) {

    override fun getBackupKernelType(): String = "CyberVideoKernel"

    override fun setupLayers(context: Context) {

        // Layers are added in a fixed order, gesture layer first and loading layer last.
        addLayer(GestureLayer())
        addLayer(PlayerControlLayer())
        addLayer(ShareLayer())
        addLayer(ControlBarLayer())
        addLayer(TitleLayer())
        addLayer(DownloadProgressLayer())
        addLayer(LoadingLayer())
    }

    /**
     * Replaces the parent's 1, so setVideoSeries sends the string "-1" as the stage type.
     */
    override fun getPlayerStageType(): Int = -1

    override fun isUseCacheEnable(): Boolean = true

    override fun setVideoSeries(series: BasicVideoSeries) {
        super.setVideoSeries(series)
        // If no series ended up stored, the stage info and looping setting are left unchanged.
        val cacheSeries = videoSeries ?: return
        setStageInfo(getPlayerStageType().toString(), cacheSeries.stageSource, cacheSeries.stageExtra)
        // 设置是否循环播放
        setLooping(cacheSeries.looping)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, sarNum: Int, sarDen: Int) {
        super.onVideoSizeChanged(width, height, sarNum, sarDen)
    }
}
