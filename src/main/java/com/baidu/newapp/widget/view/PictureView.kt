/*
 * Decodes the chosen picture once for each setImageUri call. On each draw it fits the picture
 * centred in the view, maps the crop frame from picture pixels to screen pixels, and dims the four
 * bands around the frame. clip works out the same frame in picture pixels, so the saved file
 * matches what the border shows whatever the view's size.
 */
package com.baidu.newapp.widget.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import app.image.ImageCompressor
import java.io.File
import java.io.FileOutputStream

/**
 * The clip page's picture: shows the picture fitted in the view with a frame of the asked width to
 * height ratio over its middle (the whole picture for a ratio of 0), the rest dimmed; [clip] writes
 * what the frame holds to a new JPEG file.
 */
class PictureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private var ratio = 0f
    private val dim = Paint().apply { color = 0x99000000.toInt() }
    private val border = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setImageUri(uri: Uri?, clipRatio: Float) {
        val path = ImageCompressor.getPathFromUri(uri)
        // A path that cannot be decoded leaves bitmap null, and then both onDraw and clip do
        // nothing.
        bitmap = if (path.isEmpty()) null else BitmapFactory.decodeFile(path)
        ratio = clipRatio
        invalidate()
    }

    /** Where the picture stands in the view. */
    private fun pictureRect(b: Bitmap): RectF {
        // The picture is fitted and centred: a 1000x800 view showing a 2000x1000 picture gives
        // scale 0.5, so the picture is drawn 1000x500 starting at top 150.
        val scale = minOf(width / b.width.toFloat(), height / b.height.toFloat())
        val w = b.width * scale
        val h = b.height * scale
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    /** The frame, in the picture's own pixels: the largest rectangle of the ratio, centred. */
    private fun frame(b: Bitmap): RectF {
        if (ratio <= 0f) return RectF(0f, 0f, b.width.toFloat(), b.height.toFloat())
        var w = b.width.toFloat()
        // ratio is width over height. A 2000x1000 picture with ratio 1 first tries 2000x2000; that
        // is too tall, so the frame becomes 1000x1000 starting at x 500.
        var h = w / ratio
        if (h > b.height) {
            h = b.height.toFloat()
            w = h * ratio
        }
        return RectF((b.width - w) / 2, (b.height - h) / 2, (b.width + w) / 2, (b.height + h) / 2)
    }

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        val shown = pictureRect(b)
        canvas.drawBitmap(b, null, shown, null)
        val scale = shown.width() / b.width
        val f = frame(b)
        val onScreen = RectF(shown.left + f.left * scale, shown.top + f.top * scale, shown.left + f.right * scale, shown.top + f.bottom * scale)
        // The top and bottom bands span the whole picture width, while the side bands stay between
        // the frame's top and bottom, so no area is dimmed twice.
        canvas.drawRect(shown.left, shown.top, shown.right, onScreen.top, dim)
        canvas.drawRect(shown.left, onScreen.bottom, shown.right, shown.bottom, dim)
        canvas.drawRect(shown.left, onScreen.top, onScreen.left, onScreen.bottom, dim)
        canvas.drawRect(onScreen.right, onScreen.top, shown.right, onScreen.bottom, dim)
        canvas.drawRect(onScreen, border)
    }

    /** The frame's part of the picture as a new JPEG in the app's cache; null without a picture. */
    fun clip(): File? {
        val b = bitmap ?: return null
        val f = frame(b)
        // toInt truncates both offsets and sizes, so x plus width never passes the picture's edge.
        // coerceAtLeast(1) keeps createBitmap from being given a zero size, which it rejects.
        val part = Bitmap.createBitmap(b, f.left.toInt(), f.top.toInt(), f.width().toInt().coerceAtLeast(1), f.height().toInt().coerceAtLeast(1))
        // The file is named from the clock in milliseconds, so two clips made in the same
        // millisecond write the same file.
        val file = File(context.cacheDir, "clip_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { part.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
