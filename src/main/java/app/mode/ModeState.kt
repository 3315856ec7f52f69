/*
 * Static wrapper over ModelCacheManager's teenager flag, so Java and Kotlin callers read and write
 * it the same way.
 */
package app.mode

import settings.ModelCacheManager

/**
 * Whether teen mode is on: the saved setting that every feed request carries
 * (ModelCacheManager's teenager mode).
 */
object ModeState {
    @JvmStatic
    fun isOn(): Boolean = ModelCacheManager.instance().isTeenagerMode()

    @JvmStatic
    fun setOn(on: Boolean) = ModelCacheManager.instance().setTeenagerMode(on)
}
