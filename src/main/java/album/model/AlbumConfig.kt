package album.model

@Deprecated("迁移到 lib-album-interface", ReplaceWith("com.baidu.newapp.album.interfaces.model.AlbumConfig"))
data class AlbumConfig(
    var isSupportSingle: Boolean = false,
    var isSupportCamera: Boolean = false,
    var isSupportOriginal: Boolean = true,
    var isSupportFile: Boolean = false,
    var showCameraWhenAlbumEmpty: Boolean = true,
    var cameraTitle: String? = null,
    var isAgentPortraitCut: Boolean = false,
    var isAgentMultipleImagesUpload: Boolean = false,
    var isNormalOpen: Boolean = false,
    var agentUploadImages: String? = null,
    var avatarSizeLimit: Int = 0,
    var agentSizeLimit: Long = 0L,
    var sizeLimit: Float = 0.0F,
    var selectCallbackTag: String? = null,
    var fromSource: String = "from_input",
    var appId: Int? = null
) {
    /**
     * Declared in the body, not the constructor, so these two are left out of equals, hashCode,
     * toString and copy.
     */
    var reserved = 0
    var initialized = 0

    /**
     * Runs for every instance, including those made by copy, so initialized is 1 when construction
     * ends.
     */
    init {
        initialized = 1
    }

    companion object {
        val DEFAULT = AlbumConfig().apply { isSupportSingle = true }
    }
}

/**
 * isNormalOpen is always false here, and fromSource is not passed, so it takes the default
 * "from_input".
 */
fun albumapi.AlbumConfig.toAlbumConfig(): AlbumConfig {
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
