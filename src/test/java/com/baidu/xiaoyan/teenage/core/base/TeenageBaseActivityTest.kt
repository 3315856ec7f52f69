/*
 * Checks that a TeenageBaseActivity subclass pads its root view by the status bar height and hands
 * its lifecycle to the presenter it gets from getPresenter. The Presenter stub records each
 * callback's name in calls and keeps the intent passed to start, and TeenPage wires that stub in.
 */
package com.baidu.xiaoyan.teenage.core.base

import android.content.Intent
import android.widget.FrameLayout
import app.config.ChatConfig
import com.baidu.android.util.devices.DeviceUtils
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TeenageBaseActivityTest {

    class Presenter : ChatConfig {
        override var listener: ChatConfigListener? = null
        val calls = mutableListOf<String>()
        var started: Intent? = null
        override fun start(intent: Intent?) { started = intent; calls += "start" }
        override fun onNewIntent(intent: Intent?) { calls += "newIntent" }
        override fun onPause() { calls += "pause" }
        override fun onResume() { calls += "resume" }
        override fun destroy() { calls += "destroy" }
    }

    class TeenPage : TeenageBaseActivity() {
        val presenter = Presenter()
        override fun getLayoutId(): Int = R.layout.collapsable_text_view
        override fun getPresenter(): ChatConfig = presenter
        /**
         * Calls the View overload, not itself, so the page gets a bare FrameLayout with the
         * nav_host_fragment id instead of inflating the layout that getLayoutId names.
         */
        override fun setContentView(layoutResID: Int) {
            setContentView(FrameLayout(this).apply { id = R.id.nav_host_fragment })
        }
    }

    @Test
    fun pageIsPaddedBelowStatusBarAndForwardsLifecycleToPresenter() {
        val intent = Intent().putExtra("k", "v")
        val controller = Robolectric.buildActivity(TeenPage::class.java, intent).setup()
        val page = controller.get()
        assertEquals(DeviceUtils.ScreenInfo.getStatusBarHeight(), page.getRootView().paddingTop)
        // Guards against a status bar height of 0, which would let the equality above pass with no
        // padding at all.
        assertFalse(page.getRootView().paddingTop == 0)
        assertSame(page, page.presenter.listener?.activity)
        assertEquals("v", page.presenter.started?.getStringExtra("k"))
        assertFalse(page.swipeBackEnabled)
        controller.pause().destroy()
        assertEquals(listOf("start", "resume", "pause", "destroy"), page.presenter.calls)
    }
}
