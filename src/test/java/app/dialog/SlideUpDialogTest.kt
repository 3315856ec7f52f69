/*
 * Shows a SlideUpDialog in a Robolectric activity, with a fixed content height passed in
 * contentArgs and a content view from contentProvider. It steps the main looper to run the slide
 * animations, then checks the panel's height and position after the slide-in and that the content
 * sits under rl_content. It also checks that back keeps the dialog open until the slide-out ends.
 */
package app.dialog

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SlideUpDialogTest {

    private fun show(activity: Activity, content: View): SlideUpDialog {
        val dialog = SlideUpDialog(activity).apply {
            // 600 becomes the panel's layout height and, as the later check shows, the distance it
            // slides.
            contentArgs = Bundle().apply { putInt("content_height", 600) }
            contentProvider = { content }
            show()
        }
        // Runs the work that show posts, so panelView is ready when the caller reads it.
        ShadowLooper.idleMainLooper()
        return dialog
    }

    @Test
    fun panelHoldsTheContentAndBackSlidesItOutBeforeClosing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = TextView(activity)
        val dialog = show(activity, content)

        val panel = dialog.panelView!!
        assertEquals(600, panel.layoutParams.height)
        // 400 ms covers the slide-in; translationY 0 means the panel is fully in view.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertEquals(0f, panel.translationY)
        assertSame(panel.findViewById<ViewGroup>(R.id.rl_content), content.parent)

        // back is consumed: the panel slides down first and the dialog closes when it is out of view
        assertTrue(dialog.onKey(dialog, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
        assertTrue(dialog.isShowing)
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        // A translationY equal to the 600 height means the panel is fully out of view.
        assertEquals(600f, panel.translationY)
        assertFalse(dialog.isShowing)
    }
}
