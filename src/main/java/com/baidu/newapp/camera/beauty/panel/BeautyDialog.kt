/*
 * Builds a dialog anchored to the bottom of the screen, with a label and a slider for each of four
 * adjustments. Each slider starts at the strength read from the filter manager, and every change
 * is written straight back to it. The sliders are also kept in a public map keyed by adjustment.
 */
package com.baidu.newapp.camera.beauty.panel

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import camera.beauty.BeautyFilterManager
import cameraconfig.CameraConfig
import com.wantalk.xiaoyan.R

/**
 * The beauty camera's settings at the bottom of the screen: one slider (0 to 1) per adjustment, set on
 * the filters as it moves. The camera saves the values when the dialog goes.
 */
class BeautyDialog(context: Context, private val config: CameraConfig?) : Dialog(context) {

    /** The sliders by their adjustment. */
    val sliders = mutableMapOf<BeautyType, SeekBar>()

    init {
        // The order of this map is the order the rows appear in; NONE gets no row.
        val labels = mapOf(
            BeautyType.DERMABRASION to R.string.beauty_dermabrasion, BeautyType.WHITENING to R.string.beauty_whitening,
            BeautyType.THINFACE to R.string.beauty_thin_face, BeautyType.BIGEYES to R.string.beauty_big_eyes
        )
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // This is 16 dp in pixels: at density 3 it is 48 px on every side.
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        labels.forEach { (type, label) ->
            content.addView(TextView(context).apply { setText(label) })
            val slider = SeekBar(context).apply {
                max = STEPS
                // Set before the listener is attached, so opening the dialog writes nothing back.
                // A strength of 0.375 gives 37, since toInt truncates; an adjustment with no
                // stored value starts at 0.
                progress = ((BeautyFilterManager.getFilterValue(type) ?: 0f) * STEPS).toInt()
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Runs on every change, whether fromUser or not, so setting a slider through
                    // the map also updates the filter; progress 50 sets 0.5.
                    override fun onProgressChanged(bar: SeekBar, value: Int, fromUser: Boolean) {
                        BeautyFilterManager.setSelectedType(type)
                        BeautyFilterManager.setFilterValue(type, value / STEPS.toFloat())
                    }

                    override fun onStartTrackingTouch(bar: SeekBar) {}

                    override fun onStopTrackingTouch(bar: SeekBar) {}
                })
            }
            sliders[type] = slider
            content.addView(slider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(content)
        window?.setGravity(Gravity.BOTTOM)
    }

    fun showDialog() = show()

    companion object {
        private const val STEPS = 100
    }
}
