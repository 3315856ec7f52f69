/*
 * Stand-in for the media kernel's installer (com.baidu.cyberplayer.sdk): the host player stand-in
 * decodes nothing and needs no native kernel, so an install is done at once; it keeps the media
 * context it was given and whether the kernel is loaded.
 */
package com.baidu.cyberplayer.sdk

import com.baidu.cyberplayer.sdk.context.DuMediaContextDef

object DuMediaInstall {
    interface InstallListener {
        fun onInstallProgress(progress: Int, total: Int)

        fun onInstallSuccess(coreType: Int, message: String?)

        fun onInstallError(errNo: Int, coreType: Int, message: String?)
    }

    @JvmStatic
    var mediaContext: DuMediaContextDef? = null
        private set

    @Volatile
    private var coreLoaded = false

    @JvmStatic
    fun setCyberMediaContext(context: DuMediaContextDef) {
        mediaContext = context
    }

    @JvmStatic
    fun isCoreLoaded(): Boolean = coreLoaded

    /** Installs the kernel of [coreType] (with a media context set) and tells [listener] how it went. */
    @JvmStatic
    fun install(listener: InstallListener?, coreType: Int) {
        if (mediaContext == null) {
            listener?.onInstallError(-1, coreType, "no media context")
            return
        }
        coreLoaded = true
        listener?.onInstallProgress(100, 100)
        listener?.onInstallSuccess(coreType, null)
    }
}
