package model

import com.baidu.searchbox.player.model.BasicVideoSeries

/**
 * The video a cache player plays, named by its address.
 */
class CacheVideoSeries : BasicVideoSeries() {
    var videoUrl: String?
        get() = playUrl
        set(value) {
            playUrl = value
        }
}
