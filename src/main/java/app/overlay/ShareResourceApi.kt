/*
 * Contract for the share resources, with one shared implementation reached through
 * ResConfig.getInstance.
 */
package app.overlay

import app.share.voicechat.ShareResourceProvider

/**
 * The share feature's resources: config strings by module and key, the public resource package, the
 * largest resource size, and actions run again when the share config is reloaded.
 */
interface ShareResourceApi {
    fun getMaxSize(): Long

    fun getResourceString(moduleName: String, key: String?): String?

    fun registerReloadAction(action: () -> Unit)

    fun getPublicResPackage(): String

    /** The app's one implementation. */
    object ResConfig {
        /**
         * Built on the first getInstance under Kotlin's default synchronized lazy, then shared by
         * every caller.
         */
        private val provider: ShareResourceApi by lazy { ShareResourceProvider() }

        @JvmStatic
        fun getInstance(): ShareResourceApi = provider
    }
}
