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
    var simpleSelfie: Boolean? = null
    var needEdit: Boolean = false
    var supportBeautyMode: Boolean = false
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
}
