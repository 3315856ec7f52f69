/*
 * A Serializable bundle of camera and picker options, read under several names. The plain and
 * beauty camera getters are read-only views over the same fields, so setting showTips changes
 * showHint and showTopPanel alike. Only the stored fields are serialized. Builder fills just the
 * picker fields and source.
 */
package cameraconfig

import java.io.Serializable

/**
 * What a caller asks of a camera screen (intent extra "data"): the hint bar, selfie modes, whether the
 * photo goes to the editor first, and what the editor is told of the photo's source.
 */
class CameraConfig : Serializable {
    var showTips: Boolean = false
    var selfieMode: Boolean = false
    var selfieEditMode: Boolean = false
    /**
     * Null means the caller gave no value; portraitLocked and directMode pass that null on
     * unchanged.
     */
    var simpleSelfie: Boolean? = null
    var needEdit: Boolean = false
    var supportBeautyMode: Boolean = false
    /**
     * These numbers are nullable so that an unset value stays distinct from zero.
     */
    var sourceType: Int? = null
    var source: String? = null
    var scene: String? = null
    var quality: Int? = null
    var maxFileSize: Long? = null
    var extraData: String? = null

    /** What the editor is told of the photo (the plain camera hands them on). */
    var editMode: Int? = null
    var subject: String? = null
    var title: String? = null
    var maxCount: Int? = null
    var timeLimit: Long? = null
    var requestCode: Int? = null

    /** The plain camera's names (CameraFragment) for the fields above. */
    val needsEdit: Boolean get() = needEdit
    val showHint: Boolean get() = showTips
    val usePortrait: Boolean get() = selfieMode
    val useBeauty: Boolean get() = selfieEditMode
    val portraitLocked: Boolean? get() = simpleSelfie

    /** The beauty camera's names (BeautyCameraFragment) for the fields above, and what it hands the editor. */
    val showTopPanel: Boolean get() = showTips
    val portrait: Boolean get() = selfieMode
    val directMode: Boolean? get() = simpleSelfie
    val entrance: String? get() = scene
    /**
     * statId, editType, taskId and extraType are stored fields of their own, not aliases.
     */
    var statId: String? = null
    var editType: Int? = null
    var taskId: String? = null
    var extraType: Int? = null

    /** What the album picker that opened the camera asks of it (album/fragment: AlbumFragment, H5ImageLauncher). */
    var multiSelect: Boolean = false
    var portraitCut: Boolean = false
    var normalOpen: Boolean = false
    var callbackTag: String? = null
    var multipleUpload: Boolean = false
    /**
     * Picker defaults: camera on, album off, one selection, and sizeLimit 0.
     */
    var cameraEnabled: Boolean = true
    var albumEnabled: Boolean = false
    var needCut: Boolean = false
    var maxSelectCount: Int = 1
    var sizeLimit: Long = 0L
    var avatarSizeLimit: Int? = null

    class Builder {
        private val config = CameraConfig()

        /**
         * Each setter returns the same Builder, so calls can be chained.
         */
        fun setMultiSelect(value: Boolean) = apply { config.multiSelect = value }
        fun setPortraitCut(value: Boolean) = apply { config.portraitCut = value }
        fun setNormalOpen(value: Boolean) = apply { config.normalOpen = value }
        fun setCallbackTag(value: String?) = apply { config.callbackTag = value }
        fun setMultipleUpload(value: Boolean) = apply { config.multipleUpload = value }
        fun setSource(value: String?) = apply { config.source = value }
        fun setCameraEnabled(value: Boolean) = apply { config.cameraEnabled = value }
        fun setAlbumEnabled(value: Boolean) = apply { config.albumEnabled = value }
        fun setNeedCut(value: Boolean) = apply { config.needCut = value }
        fun setMaxSelectCount(value: Int) = apply { config.maxSelectCount = value }
        fun setSizeLimit(value: Long) = apply { config.sizeLimit = value }
        fun setAvatarSizeLimit(value: Int?) = apply { config.avatarSizeLimit = value }
        /**
         * Returns the builder's own instance, not a copy, so later setter calls on the builder
         * change the built config too.
         */
        fun build(): CameraConfig = config
    }
}
