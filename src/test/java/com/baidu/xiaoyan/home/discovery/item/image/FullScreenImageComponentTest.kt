/*
 * Checks that the full-screen image component reloads whenever its state source gets a new image
 * state. Each state is pushed, the main looper is drained, and the URL is looked for in the text
 * of the view's controller. A second state shows that a later URL replaces the first one instead
 * of being ignored.
 */
package com.baidu.xiaoyan.home.discovery.item.image

import app.flow.model.FlowItemState
import app.fullscreen.image.FullScreenImageComponentState
import com.baidu.xiaoyan.home.discovery.item.ItemHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FullScreenImageComponentTest {

    @Test
    fun eachImageStateLoadsItsUrl() {
        val component = ItemHost.attach(ItemHost.page()) { FullScreenImageComponent(it) }
        component.stateSource().value = FlowItemState(FullScreenImageComponentState("http://127.0.0.1/cover.jpg"))
        ShadowLooper.idleMainLooper()
        val first = component.getView().controller
        // The check depends on the controller's string form naming the requested URL.
        assertTrue(first.toString().contains("http://127.0.0.1/cover.jpg"))

        component.stateSource().value = FlowItemState(FullScreenImageComponentState("http://127.0.0.1/next.jpg"))
        ShadowLooper.idleMainLooper()
        assertTrue(component.getView().controller.toString().contains("http://127.0.0.1/next.jpg"))
    }
}
