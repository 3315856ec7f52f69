/*
 * Cache player subclass whose only change is its layer stack.
 */
package app.video.cache

import android.content.Context
import app.video.layer.BufferingLoadingLayer
import app.video.layer.ErrorLayer
import app.video.layer.PlayerControlLayer

/**
 * The clip player: a cache player whose page traces its start; over the video it shows the control
 * panel, the buffering indicator and the error view with its retry.
 */
class LicenseCallback(context: Context) : CacheVideoPlayer(context) {
    /**
     * Layers are added in this order: control panel, buffering indicator, then error view.
     */
    override fun setupLayers(context: Context) {
        addLayer(PlayerControlLayer())
        addLayer(BufferingLoadingLayer())
        addLayer(ErrorLayer())
    }
}
