/*
 * Describes a picked image by its Uri, pixel size, byte size, MIME type and path, and converts it
 * field by field into the interface module's AlbumImage.
 */
package album.model

import com.baidu.newapp.album.interfaces.model.AlbumImage as ImageItem
import android.net.Uri

@Deprecated("迁移到 lib-album-interface", ReplaceWith("com.baidu.newapp.album.interfaces.model.AlbumImage"))
data class AlbumImage(
    var uri: Uri = Uri.EMPTY,
    var width: Int = 0,
    var height: Int = 0,
    var size: Long = 0,
    var mimeType: String? = null,
    var path: String? = null
) {
    fun getUriString(): String? {
        // A default-built image still holds Uri.EMPTY, so it reports null instead of a string.
        return if (uri == Uri.EMPTY) {
            null
        } else {
            uri.toString()
        }
    }
}

fun AlbumImage.toLegacyAlbumImage(): ImageItem {
    return ImageItem(
        uri = uri,
        width = width,
        height = height,
        size = size,
        mimeType = mimeType,
        path = path
    )
}
