package app.tip

import android.net.Uri
import android.util.Size

/**
 * The picked image: where it is, the size it is shown at and whether it is shown blurred.
 */
data class ImageState(
    val uri: Uri,
    val size: Size,
    val blur: Boolean
)
