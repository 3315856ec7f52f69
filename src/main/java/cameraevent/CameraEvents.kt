package cameraevent

import android.net.Uri

/** A photo taken for the web page's own beauty editing is ready at [uri]. */
class PhotoCapturedEvent(val uri: Uri, val beauty: Boolean)

/** A photo taken on a camera screen has been added to the device's pictures (or the attempt ended). */
class GallerySavedEvent
