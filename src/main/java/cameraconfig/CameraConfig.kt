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
}
