/*
 * It adds statistics fields and a looping flag to the base series.
 */
package model

import com.baidu.searchbox.player.model.BasicVideoSeries

/**
 * The video a cache player plays, named by its address.
 */
class CacheVideoSeries : BasicVideoSeries() {
    /**
     * This property stores nothing of its own; it reads and writes the inherited playUrl.
     */
    var videoUrl: String?
        get() = playUrl
        set(value) {
            playUrl = value
        }

    /** Where the video is played from and its extra, for the player's stage statistics. */
    var stageSource: String? = null
    var stageExtra: String? = null

    /** Whether the video plays again from the start when it ends. */
    var looping: Boolean = false
}
