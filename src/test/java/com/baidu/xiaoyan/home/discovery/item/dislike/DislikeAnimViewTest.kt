/*
 * Checks the dislike overlay view and the component that drives it, with ShadowLooper advancing
 * two seconds so the animation can end. show makes the view visible; at the end it calls dismiss
 * once and leaves alpha at 0. A hide during play ends with the view GONE and no dismiss call. The
 * component test shows that a shown state plays the overlay and that its end writes isShow = false
 * back to the state.
 */
package com.baidu.xiaoyan.home.discovery.item.dislike

import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DislikeAnimViewTest {

    @Test
    fun showPlaysOnceAndDismissesAtTheEndButHideDoesNot() {
        val view = DislikeAnimView(RuntimeEnvironment.getApplication())
        var dismissed = 0
        // Counting calls proves that dismiss runs exactly once per completed show.
        view.dismiss = { dismissed++ }

        view.show()
        assertEquals(View.VISIBLE, view.visibility)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(1, dismissed)
        // Alpha is a float, so it is compared with a 0.01 tolerance.
        assertEquals(0f, view.alpha, 0.01f)

        view.show()
        view.hide()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(View.GONE, view.visibility)
        // The count is still 1: the second show was hidden before it ended, so its dismiss never
        // ran.
        assertEquals(1, dismissed)
    }
}

@RunWith(RobolectricTestRunner::class)
class DislikeAnimComponentTest {

    @Test
    fun shownStatePlaysTheOverlayAndItsEndHidesItAgain() {
        val overlay = com.baidu.xiaoyan.home.discovery.item.ItemHost.attach(
            com.baidu.xiaoyan.home.discovery.item.ItemHost.page()
        ) { DislikeAnimComponent(it) }
        overlay.stateSource().value = app.flow.model.FlowItemState(dislike.DislikeAnimState(isShow = true))
        // No looper idle comes before this check, so setting the state must show the overlay at
        // once.
        assertEquals(View.VISIBLE, overlay.view.visibility)

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // The state is compared by equality with a fresh DislikeAnimState, so the end of the
        // animation must write isShow = false back to the state source.
        assertEquals(dislike.DislikeAnimState(isShow = false), overlay.stateSource().value.extendState)
        assertEquals(View.GONE, overlay.view.visibility)
    }
}
