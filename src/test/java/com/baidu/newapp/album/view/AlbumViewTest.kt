/*
 * Exercises AlbumView's drag handling on Robolectric. Each test lays the panel out in a
 * FrameLayout with a top margin, feeds it touch events and checks what follows: either the
 * progress sent to AlbumListener.onProgress or where the content view moves.
 */
package com.baidu.newapp.album.view

import album.model.AlbumConfig
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumListener
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full-height album panel as the user drags it. */
@RunWith(RobolectricTestRunner::class)
class AlbumViewTest {

    @Test
    fun draggingThePanelDownReportsTheDistanceDraggedOverHalfItsTop() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val album = AlbumView(activity, AlbumConfig(fromSource = "from_agent"))
        activity.setContentView(FrameLayout(activity).apply {
            // The 800 px top margin puts the full-height panel's top at least 800 px down, and the
            // progress below is measured against that top.
            addView(album, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply { topMargin = 800 })
        })
        val reported = mutableListOf<Float>()
        album.setListener(object : AlbumListener {
            override fun onOpen() {}
            override fun onClose() {}
            override fun onDismiss() {}
            override fun isShowing() = true
            override fun onSelect(selectCount: Int) {}
            override fun onProgress(progress: Float) { reported.add(progress) }
            override fun onShow() {}
            override fun onRetry() {}
            override fun onConfirm(selectedDataList: List<ImageStruct>, originSource: ImageStruct?, type: Int) {}
        })
        album.show()
        shadowOf(Looper.getMainLooper()).idle()
        val top = IntArray(2).also { album.findViewById<View>(R.id.layout_ugc_album).getLocationOnScreen(it) }[1]
        assertTrue(top >= 800)

        // the grid is at its top: a 100 px drag down moves the panel by 100 px
        val grid = album.findViewById<RecyclerView>(R.id.ugc_item_gridview)
        val down = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, 1000f, 0))
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 100f, 1100f, 0))
        // The expected progress is the drag distance over half the panel's top, with top / 2 in
        // integer division. A top of 800 gives 100 / 400 = 0.25, and a top of 801 also divides by
        // 400. Exactly one onProgress call is expected for the one MOVE.
        assertEquals(listOf(100f / (top / 2)), reported)
    }

    @Test
    fun anUpwardSlideInInputModeStartsTheContentWhereTheHalfPanelWas() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val album = AlbumView(activity, AlbumConfig(fromSource = "from_input"))
        activity.setContentView(FrameLayout(activity).apply {
            addView(album, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300).apply { topMargin = 100 })
        })
        // The half height is set to the laid-out height of 300 before resetState and the idle.
        album.setHalfModeHeight(300)
        album.resetState()
        shadowOf(Looper.getMainLooper()).idle()

        // a 5 px slide up: the content's top follows the finger from the half panel's top (100)
        val down = SystemClock.uptimeMillis()
        // The DOWN goes through onInterceptTouchEvent, and the MOVE goes straight to onTouch with
        // the grid as the view.
        album.onInterceptTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50f, 1000f, 0))
        album.onTouch(album.findViewById(R.id.ugc_item_gridview), MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 50f, 995f, 0))
        // Moving from y 1000 to 995 is a 5 px slide, so the expected y is 100 - 5 = 95.
        assertEquals(95f, album.findViewById<View>(R.id.ugc_append_image_layout).y)
    }
}
