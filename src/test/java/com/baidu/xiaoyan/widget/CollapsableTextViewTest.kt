/*
 * Exercises CollapsableTextView in a 300-pixel-wide activity. Text longer than the folded line
 * count shows the expand button, and each click on the button switches the inner text view's
 * maxLines between the expanded and folded limits while reporting to ExpandClickListener. Text
 * that fits leaves the button hidden, and no click reaches the listener.
 */
package com.baidu.xiaoyan.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CollapsableTextViewTest {

    @Test
    fun longTextShowsExpandButtonAndTogglesThroughListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CollapsableTextView(activity)
        activity.setContentView(view, ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT))
        val calls = mutableListOf<String>()
        view.setMaxLineWhenExpanded(5)
        view.setMaxLineWhenFolded(2)
        view.setExpandBtnClickListener(object : CollapsableTextView.ExpandClickListener {
            override fun onExpand() { calls += "expand" }
            override fun onCollapse() { calls += "collapse" }
        })
        // Six lines against a folded limit of 2 are what make the button appear; idling the looper
        // lets work queued on the main looper run before visibility is read.
        view.setText((1..6).joinToString("\n") { "line $it" })
        ShadowLooper.idleMainLooper()
        val button = view.findViewById<TextView>(R.id.collapsable_btn_text)
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        assertEquals(5, view.findViewById<TextView>(R.id.collapsable_tv_text).maxLines)
        button.performClick()
        assertEquals(listOf("expand", "collapse"), calls)
        // The first click expands to 5 lines and the second folds back to 2, in that order.
        assertEquals(2, view.findViewById<TextView>(R.id.collapsable_tv_text).maxLines)
    }

    @Test
    fun shortTextKeepsButtonHiddenAndIgnoresClicks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CollapsableTextView(activity)
        activity.setContentView(view, ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT))
        var called = false
        view.setExpandBtnClickListener(object : CollapsableTextView.ExpandClickListener {
            override fun onExpand() { called = true }
            override fun onCollapse() { called = true }
        })
        view.setText("hi")
        ShadowLooper.idleMainLooper()
        // Clicking the text itself must not toggle anything while the button is hidden.
        view.findViewById<TextView>(R.id.collapsable_tv_text).performClick()
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.collapsable_btn_text).visibility)
        assertEquals(false, called)
    }
}
