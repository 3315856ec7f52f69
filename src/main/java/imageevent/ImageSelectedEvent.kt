package imageevent

import android.net.Uri

/**
 * A picture picked for a page ([uri], a local file); [useFeBeauty] when the page's own (H5) beauty
 * makes its picture from it. The detail page takes it from the event bus.
 */
class ImageSelectedEvent(val uri: Uri?, val useFeBeauty: Boolean = false)
