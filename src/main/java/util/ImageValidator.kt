/*
 * Checks album entries and builds AlbumImage records from a URI or a file path, reading only the
 * picture's header to get its size and type.
 */
package util

import com.baidu.newapp.album.interfaces.model.ImageStruct

/** Whether an album picture can be picked: it has an address and is not an empty file. */
object ImageValidator {
    /**
     * A null path skips the size check; when there is a path, a size of 0 marks the file as empty
     * and the picture as invalid.
     */
    @JvmStatic
    fun isValid(image: ImageStruct?): Boolean =
        image != null && image.uri != android.net.Uri.EMPTY && (image.path == null || image.size != 0L)

    /** The picture at [uri] as the picker hands it on (its file, size and type); null when it can't be read. */
    @JvmStatic
    fun getAlbumImage(uri: android.net.Uri?): album.model.AlbumImage? {
        val path = app.image.ImageCompressor.getPathFromUri(uri)
        // An empty path is rejected before the file system is touched; otherwise the file must
        // exist at that path.
        if (uri == null || path.isEmpty() || !java.io.File(path).exists()) return null
        // The record is first built with a file URI made from the path; the caller's original URI
        // then replaces it.
        return getAlbumImageFromPath(path).apply { this.uri = uri }
    }

    /** The picture file at [path] (its size read from its header; -1 when it is no picture). */
    @JvmStatic
    fun getAlbumImageFromPath(path: String): album.model.AlbumImage {
        // Bounds-only decoding fills width, height and MIME type without allocating pixels; for a
        // file that is not a picture, the sizes stay -1 and the type stays null.
        val options = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(path, options)
        val file = java.io.File(path)
        return album.model.AlbumImage(android.net.Uri.fromFile(file), options.outWidth, options.outHeight, file.length(), options.outMimeType, path)
    }
}
