/*
 * A content provider registered under the media store's authority that keeps picture rows in
 * memory. add writes a small one-colour JPEG into the cache folder and inserts a row describing
 * it. query hands rows back through a MatrixCursor with the columns asked for, newest first. Ids
 * count from 1 in insertion order, and delete and update change nothing. register has to run
 * before the code under test queries the media store.
 */
package testutil

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's pictures for a test: Robolectric has no media store, so a test registers this one and
 * puts its own pictures in it (real one-colour JPEG files with their folder), as the album reads them.
 */
class DevicePictures : ContentProvider() {
    /**
     * Rows in insertion order; each row's _ID equals its position counted from 1.
     */
    private val rows = mutableListOf<ContentValues>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // Without a projection, only the id and file path columns are returned.
        val columns = projection ?: arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        // A uri ending in a number, such as one returned by insert, selects that row; any other
        // uri returns every row. Selection and sort are ignored.
        val id = uri.lastPathSegment?.toLongOrNull()
        val cursor = MatrixCursor(columns)
        // Reversed so the last insert comes first: after three adds, the ids come out 3, 2, 1.
        rows.filter { id == null || it.getAsLong(MediaStore.Images.Media._ID) == id }.reversed()
            .forEach { row -> cursor.addRow(columns.map { row.get(it) }) }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The id is the size before the row is added, plus 1, so the first row gets 1. The
        // returned uri uses the new size, which is the same number.
        val row = ContentValues(values).apply { put(MediaStore.Images.Media._ID, rows.size + 1L) }
        rows += row
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size.toLong())
    }

    override fun getType(uri: Uri) = "image/jpeg"
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    /** Adds a [color] picture named [name] in [folder]; returns its file. */
    fun add(context: Context, name: String, folder: String, color: Int): File {
        // The folder becomes a sub-folder of the cache directory, and its name is also the bucket
        // name below.
        val file = File(File(context.cacheDir, folder), name).apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).also { Canvas(it).drawColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, file.path)
            put(MediaStore.Images.Media.WIDTH, 40)
            put(MediaStore.Images.Media.HEIGHT, 30)
            put(MediaStore.Images.Media.SIZE, file.length())
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // The bucket id comes from the folder name's hash, so pictures added with the same
            // folder share a bucket.
            put(MediaStore.Images.Media.BUCKET_ID, folder.hashCode().toString())
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder)
            // rows.size is read before this row is inserted, so the first picture gets +0 and the
            // second +1. Each later picture is newer even within the same second.
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000 + rows.size)
        })
        return file
    }

    companion object {
        /** Registers an empty media store for this test. */
        fun register(): DevicePictures = Robolectric.setupContentProvider(DevicePictures::class.java, MediaStore.AUTHORITY)
    }
}
