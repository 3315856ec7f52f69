package app.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.util.RangeUtils

/**
 * Custom ViewPager2.PageTransformer that applies a subtle card/3D effect:
 * slight scaling and rotation for each page.
 */
class CardPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        val pageHeight = page.height

        // Calculate scale based on position (offset from center)
        val scale = RangeUtils.coerceAtLeast(
            0.8f,
            1f - Math.abs(position)
        )

        // Scale vertically as well
        val scaleY = RangeUtils.coerceAtLeast(
            0.8f,
            1f - Math.abs(position)
        )

        // Rotate and scale around the page center
        page.pivotY = pageHeight / 2f
        // Pivoting at the centre keeps scaled and rotated pages centred in their slot.
        page.pivotX = pageWidth / 2f

        // Branch order matters: values below -1 are caught first, so the middle branch covers only
        // -1..1.
        when {
            // Page is off-screen to the left
            position < -1f -> {
                page.rotationY = -15f
                page.scaleX = 0.8f
                page.scaleY = 0.8f
            }
            // Page is on screen or adjacent to it
            position <= 1f -> {
                page.scaleX = scale
                page.scaleY = scaleY
                // At position ±1 this gives ±15 degrees, matching the off-screen branches, so
                // rotation never jumps.
                page.rotationY = position * 15f
            }
            // Page is off-screen to the right
            else -> {
                page.rotationY = 15f
                page.scaleX = 0.8f
                page.scaleY = 0.8f
            }
        }
    }
}
