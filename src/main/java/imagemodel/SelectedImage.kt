package imagemodel

import android.net.Uri
import android.util.Size

/** A picture the user picked to send, with its size. */
data class SelectedImage(val uri: Uri, val size: Size)
