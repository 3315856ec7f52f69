package com.baidu.newapp.album.interfaces.model

/** What a caller asks of the album picker (album.model.AlbumConfig is the panel's own copy of it). */
data class AlbumConfig(
    var isSupportSingle: Boolean = false,
    var isSupportCamera: Boolean = false,
    var isSupportOriginal: Boolean = true,
    var isSupportFile: Boolean = false,
    var showCameraWhenAlbumEmpty: Boolean = true,
    var cameraTitle: String? = null,
    var isAgentPortraitCut: Boolean = false,
    var isAgentMultipleImagesUpload: Boolean = false,
    var agentUploadImages: String? = null,
    var avatarSizeLimit: Int = 0,
    var agentSizeLimit: Long = 0L,
    var sizeLimit: Float = 0.0F,
    var selectCallbackTag: String? = null,
    var appId: Int? = null,
    var showVideo: Boolean = false
)
