/*
 * Checks AztecReader against codes made by zxing's AztecWriter. A written code must decode to its
 * text, with its corners reported to the result-point callback. A blank image must throw
 * NotFoundException.
 */
package aztec

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ResultPoint
import com.google.zxing.ResultPointCallback
import com.google.zxing.aztec.AztecWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AztecReaderTest {

    /**
     * Builds a bitmap of the given size from the matrix, with each set cell as an opaque black
     * pixel and every other cell white; a null matrix gives an all-white image.
     */
    private fun image(matrix: BitMatrix?, width: Int = 120, height: Int = 120): BinaryBitmap {
        val pixels = IntArray(width * height) { i ->
            if (matrix != null && matrix.get(i % width, i / width)) 0xFF000000.toInt() else -1
        }
        return BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
    }

    @Test
    fun decodesAnAztecCodeAndHandsItsCornersToTheCallback() {
        val text = "chat://character?id=42"
        val matrix = AztecWriter().encode(text, BarcodeFormat.AZTEC, 120, 120)
        val found = mutableListOf<ResultPoint>()
        // NEED_RESULT_POINT_CALLBACK asks the reader to report each point it finds, and the
        // callback collects them in order.
        val hints = mapOf(DecodeHintType.NEED_RESULT_POINT_CALLBACK to ResultPointCallback { found += it })

        val result = AztecReader().decode(image(matrix), hints)

        assertEquals(BarcodeFormat.AZTEC, result.barcodeFormat)
        assertEquals(text, result.text)
        // The points reported must be exactly the result's points, in the same order.
        assertEquals(result.resultPoints.toList(), found)
        assertTrue(found.isNotEmpty())
    }

    @Test(expected = NotFoundException::class)
    fun aBlankImageHasNoCode() {
        AztecReader().decode(image(null))
    }
}
