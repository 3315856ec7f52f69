/*
 * createImageUri makes a media store entry and finishImage ends it; from Android 10 the entry is
 * created pending under Pictures and finishImage clears that flag, while on earlier versions there
 * is no pending state and finishImage returns at once.
 */
package com.baidu.searchbox.discovery.picture.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * The phone's pictures as the picture saver writes them: a new entry of the media store (under
 * Pictures), the format a file name asks for, and the entry made visible once written.
 */
object MediaStoreHelper {
    /** A new picture entry named [displayName], pending from Android 10 on; null when the media store refuses it. */
    @JvmStatic
    fun createImageUri(resolver: ContentResolver, displayName: String, fileOut: Array<File?>): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            // The MIME type comes from compressFormat, so the stored type agrees with the encoding
            // picked from the same name.
            put(MediaStore.Images.Media.MIME_TYPE, if (compressFormat(displayName) == Bitmap.CompressFormat.PNG) "image/png" else "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }
        // fileOut needs at least one element; its first slot is always cleared, since this path
        // yields a uri and no file.
        fileOut[0] = null
        // runCatching turns any insert failure, like a null result, into a null return.
        return runCatching { resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull()
    }

    @JvmStatic
    fun compressFormat(displayName: String): Bitmap.CompressFormat =
        if (displayName.lowercase().endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG

    /** Ends the entry's pending state so that the gallery shows it. */
    @JvmStatic
    fun finishImage(uri: Uri, context: Context, resolver: ContentResolver, file: File?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        val values = ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }
        resolver.update(uri, values, null, null)
    }
}
