/*
 * Holds the album picker's options in a mutable data class: constructor fields set what may be
 * picked and how, and body fields carry panel state set after construction. The closing extension
 * copies an interface-module config into this type, and DEFAULT and create() give instances
 * without arguments.
 */
package album.model

@Deprecated("迁移到 lib-album-interface", ReplaceWith("com.baidu.newapp.album.interfaces.model.AlbumConfig"))
data class AlbumConfig(
    @JvmField var isSupportSingle: Boolean = false,
    @JvmField var isSupportCamera: Boolean = false,
    @JvmField var isSupportOriginal: Boolean = true,
    @JvmField var isSupportFile: Boolean = false,
    @JvmField var showCameraWhenAlbumEmpty: Boolean = true,
    @JvmField var cameraTitle: String? = null,
    @JvmField var isAgentPortraitCut: Boolean = false,
    @JvmField var isAgentMultipleImagesUpload: Boolean = false,
    @JvmField var isNormalOpen: Boolean = false,
    @JvmField var agentUploadImages: String? = null,
    @JvmField var avatarSizeLimit: Int = 0,
    @JvmField var agentSizeLimit: Long = 0L,
    @JvmField var sizeLimit: Float = 0.0F,
    @JvmField var selectCallbackTag: String? = null,
    @JvmField var fromSource: String = "from_input",
    @JvmField var appId: Int? = null
) {
    /**
     * Body fields lie outside equals, hashCode, toString and copy, so configs that differ only
     * here compare equal, and a copy resets them to their initial values.
     */
    @JvmField var reserved = 0
    @JvmField var initialized = 0

    /** The full-height album panel's state and modes (com.baidu.newapp.album.view.AlbumView). */
    @JvmField var hasPermission = false
    @JvmField var isCommunityMode = false
    @JvmField var isNormalSelect = true
    @JvmField var isAlbumTabVisible = true
    @JvmField var selectLimit = 0
    @JvmField var scale = 1.0f
    @JvmField var isAddMore = false
    @JvmField var selectedList: List<Any>? = null
    @JvmField var uploadType: Int? = null
    @JvmField var isRetryEnabled = false

    /** The album picks pictures for the agent's publisher: each picked picture is uploaded at once. */
    val isPublisher: Boolean get() = isAgentMultipleImagesUpload

    init {
        // Runs on every construction, copy included, so initialized is 1 on any fresh instance.
        initialized = 1
    }

    companion object {
        /**
         * One shared instance built once; its fields are var, so a change made through DEFAULT is
         * seen by every later reader.
         */
        val DEFAULT = AlbumConfig().apply { isSupportSingle = true }

        @JvmStatic
        fun create(): AlbumConfig = AlbumConfig()
    }
}

fun com.baidu.newapp.album.interfaces.model.AlbumConfig.toAlbumConfig(): AlbumConfig {
    // isNormalOpen is always false and fromSource keeps its default "from_input", whatever the
    // source holds; panel fields start at their initial values.
    return AlbumConfig(
        isSupportSingle = isSupportSingle,
        isSupportCamera = isSupportCamera,
        isSupportOriginal = isSupportOriginal,
        isSupportFile = isSupportFile,
        showCameraWhenAlbumEmpty = showCameraWhenAlbumEmpty,
        cameraTitle = cameraTitle,
        isAgentPortraitCut = isAgentPortraitCut,
        isAgentMultipleImagesUpload = isAgentMultipleImagesUpload,
        isNormalOpen = false,
        agentUploadImages = agentUploadImages,
        avatarSizeLimit = avatarSizeLimit,
        agentSizeLimit = agentSizeLimit,
        sizeLimit = sizeLimit,
        selectCallbackTag = selectCallbackTag,
        appId = appId
    )
}
