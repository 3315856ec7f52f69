/*
 * Stand-in for the digital-human renderer's frame notice: a frame of the figure as a bitmap, none when rendering starts (the
 * stand-in renderer never draws one).
 */
package frame

import android.graphics.Bitmap

class BitmapFrame(val bitmap: Bitmap?)
