/*
 * Calls ImageCompressor.compressWithRotation with a source path, a byte limit and an output path,
 * and reads the result's isCompressSuc and isChangeStatus flags. photo writes a PNG of seeded
 * random pixels, which compresses poorly, so a large side reliably exceeds the limit. A picture
 * already under the limit gets no output file, and getFileLength then reports -1.
 */
package app.image

import android.graphics.Bitmap
import android.media.ExifInterface
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Random

/** A picture made to fit under a byte limit before it is sent, and one that already fits left alone. */
@RunWith(RobolectricTestRunner::class)
class ImageCompressorTest {
    private val dir = RuntimeEnvironment.getApplication().cacheDir

    private fun photo(name: String, side: Int): File {
        // A fixed seed of 7 makes the same pixels, and so the same file size, on every run.
        val random = Random(7)
        // OR-ing 0xff into the top byte sets the alpha of every ARGB_8888 pixel to fully opaque; a
        // side of 1200 gives 1,440,000 pixels.
        val pixels = IntArray(side * side) { random.nextInt() or (0xff shl 24) }
        val bitmap = Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888)
        return File(dir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun aLargePictureIsWrittenUnderTheLimit() {
        val big = photo("big.png", 1200)
        val out = File(dir, "out.jpg")
        // 200 × 1024 = 204,800 bytes.
        val limit = 200L * 1024
        assertTrue(big.length() > limit)

        val result = ImageCompressor.compressWithRotation(big.path, limit, out.path)
        assertTrue(result.isCompressSuc)
        // The range 1..limit requires a written file that is neither empty nor over the limit.
        assertTrue(out.length() in 1..limit)
    }

    @Test
    fun aPhotoTurnedUpsideDownByItsTagIsStraightenedWithoutSayingItsSidesSwapped() {
        val photo = File(dir, "upside_down.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // A 180-degree orientation tag keeps the width and height at 40 by 20, and the result must
        // not report a change of status.
        ExifInterface(photo.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_180.toString()) }.saveAttributes()
        val out = File(dir, "straightened.jpg")

        val result = ImageCompressor.compressWithRotation(photo.path, 200L * 1024, out.path)
        assertTrue(result.isCompressSuc)
        assertFalse(result.isChangeStatus)
        assertTrue(out.length() > 0)
    }

    @Test
    fun aPictureThatFitsIsLeftAsItIs() {
        // An 8 by 8 PNG is far below 204,800 bytes, so nothing is compressed or written.
        val small = photo("small.png", 8)
        val out = File(dir, "untouched.jpg")
        val result = ImageCompressor.compressWithRotation(small.path, 200L * 1024, out.path)
        assertFalse(result.isCompressSuc)
        assertFalse(result.isChangeStatus)
        assertFalse(out.exists())
        assertEquals(-1L, ImageCompressor.getFileLength(out.path))
    }
}
