/*
 * Checks the scroll-up guide on a feed card. ItemHost.page() gives a page whose pipeline carries
 * the scroll and cancel signals. The test binds counters to those signals, attaches guide
 * components and makes them decide by running their stop runnable. ScrollUpGuideView.hasShown() is
 * a recorded flag that outlives a single component: the first test expects it false on entry, and
 * a second component in the same test sees it set and stays hidden. Each signal is bound, and the
 * looper drained, before any guide runs, so its emissions are counted.
 */
package com.baidu.xiaoyan.home.discovery.item.guide

import android.view.View
import app.guide.state.ScrollUpGuideState
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import component.AuthErrorRunnable
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import signal.GuideCancelSignal
import signal.GuideScrollSignal

@RunWith(RobolectricTestRunner::class)
class ScrollUpGuideComponentTest {
    /**
     * A listener with no overrides, given only because binding a signal takes one.
     */
    private val listener = object : AuthErrorRunnable {}

    @Test
    fun firstCardShowsTheGuideOnceAndTellsTheListToNudge() {
        val page = ItemHost.page()
        var nudges = 0
        page.pipeline.find(GuideScrollSignal::class)!!.bind(MainScope(), listener) { nudges++ }
        ShadowLooper.idleMainLooper()

        val guide = ItemHost.attach(page) { ScrollUpGuideComponent(it) }
        assertFalse(ScrollUpGuideView.hasShown())
        // Running the stop runnable is what makes the guide decide whether to show. The idle lets
        // its posted work finish.
        guide.getStopRunnable().run()
        ShadowLooper.idleMainLooper()

        assertEquals(View.VISIBLE, guide.view.visibility)
        assertTrue(ScrollUpGuideView.hasShown())
        assertEquals(1, nudges)

        // A later card (or launch) finds the guide recorded and does not show it again.
        val later = ItemHost.attach(page) { ScrollUpGuideComponent(it) }
        later.getStopRunnable().run()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, later.view.visibility)
        assertEquals(1, nudges)
    }

    @Test
    fun guideEndingCancelsTheNudgesAndMarksItselfStopped() {
        val page = ItemHost.page()
        var cancels = 0
        page.pipeline.find(GuideCancelSignal::class)!!.bind(MainScope(), listener) { cancels++ }
        ShadowLooper.idleMainLooper()
        val guide = ItemHost.attach(page) { ScrollUpGuideComponent(it) }
        guide.getStopRunnable().run()
        ShadowLooper.idleMainLooper()

        (guide.view as ScrollUpGuideView).hide()
        ShadowLooper.idleMainLooper()

        assertEquals(View.GONE, guide.view.visibility)
        // At least one cancel is required; the exact number emitted is not fixed by this test.
        assertTrue(cancels > 0)
        // The extended state is read back and cast, so both its visibility flag and its cancel
        // flag can be checked.
        val state = guide.stateSource().value.extendState as ScrollUpGuideState
        assertTrue(!state.isShow && state.isProactivelyCancel)
    }
}
