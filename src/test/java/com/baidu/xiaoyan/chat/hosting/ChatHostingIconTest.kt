/*
 * Toggles the hosting animation of the speech and text hosting icons several times. Each icon must
 * build its animated child only once, with a static child at index 0 and the effect or overlay at
 * index 1. When hosting stops, that child is hidden rather than removed.
 */
package com.baidu.xiaoyan.chat.hosting

import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.baidu.xiaoyan.chat.hosting.widget.icon.ChatHostingSpeechIconView
import com.baidu.xiaoyan.chat.hosting.widget.icon.ChatHostingTextIconView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatHostingIconTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun speechIconAddsTheEffectOnceAndOnlyHidesIt() {
        val icon = ChatHostingSpeechIconView(context)
        // The on, off, on sequence makes the second start reuse the effect the first one added.
        icon.setAnimating(true)
        icon.setAnimating(false)
        icon.setAnimating(true)
        // static icon + one dynamic effect, however often hosting is switched
        assertEquals(2, icon.childCount)
        icon.setAnimating(false)
        // The speech icon hides its effect as INVISIBLE, keeping its layout space, while the text
        // icon uses GONE.
        assertEquals(View.INVISIBLE, icon.getChildAt(1).visibility)
    }

    @Test
    fun textIconOverlayStacksOnceAndHidesWhenHostingEnds() {
        val icon = ChatHostingTextIconView(context)
        // Here animating is a property, where the speech icon uses setAnimating.
        icon.animating = true
        icon.animating = false
        icon.animating = true
        assertEquals(2, icon.childCount)
        val overlay = icon.getChildAt(1) as FrameLayout
        assertEquals(View.VISIBLE, overlay.visibility)
        icon.animating = false
        assertEquals(View.GONE, overlay.visibility)
    }
}
