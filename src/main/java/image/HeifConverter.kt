/*
 * Recognises a HEIF picture by its file header and rewrites it as a JPEG. The Result says whether
 * the input was HEIF, whether the JPEG was written and where it went. convert checks the first
 * twelve bytes through isHeif before decoding anything, so other files are never decoded.
 */
package image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Turns a HEIF/HEIC picture (an ISO media file whose brand is heic, heix, hevc, heim, heis, hevm or
 * mif1) into a JPEG beside it, as the chat's upload needs; any other file is left alone.
 */
object HeifConverter {

    class Result(val isHeif: Boolean, val success: Boolean, val heif2JpegPath: String?)

    private val BRANDS = setOf("heic", "heix", "hevc", "heim", "heis", "hevm", "mif1", "msf1")

    @JvmStatic
    fun convert(source: String?, target: String?): Result {
        val file = File(source ?: return Result(false, false, null))
        if (!isHeif(file)) return Result(false, false, null)
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return Result(true, false, null)
        /**
         * Only the last extension is swapped, so target "/a/b.heic" gives "/a/b.jpg". With no
         * target the JPEG goes beside the source.
         */
        val jpeg = File((target ?: source).substringBeforeLast('.') + ".jpg")
        val written = runCatching {
            jpeg.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }.getOrDefault(false)
        return Result(true, written, if (written) jpeg.path else null)
    }

    private fun isHeif(file: File): Boolean {
        val head = ByteArray(12)
        // The ISO media file's first box has the type "ftyp" in bytes 4 to 7 and the major brand
        // in bytes 8 to 11. A file that is unreadable or shorter than 12 bytes counts as not HEIF.
        val read = runCatching { file.inputStream().use { it.read(head) } }.getOrDefault(0)
        return read == 12 && String(head, 4, 4, Charsets.US_ASCII) == "ftyp" &&
            String(head, 8, 4, Charsets.US_ASCII) in BRANDS
    }
}
