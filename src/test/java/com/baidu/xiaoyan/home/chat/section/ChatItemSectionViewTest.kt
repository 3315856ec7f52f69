/*
 * Binds one ChatItemSectionView twice. The first item comes from the constructor, and the second
 * is parsed from JSON with "title" and "margin_bottom".
 */
package com.baidu.xiaoyan.home.chat.section

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import chat.section.ChatItemSection
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatItemSectionViewTest {

    @Test
    fun sectionTitleAndMarginFollowTheLastBoundItem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ChatItemSectionView(activity)
        view.bindItem(ChatItemSection("Favourites", 12))
        view.bindItem(ChatItemSection().fromJson(JSONObject("""{"title":"Messages","margin_bottom":4}""")) as ChatItemSection)
        // Still one child after the second bind, so rebinding replaces the title view's content
        // instead of adding a view. Its text and bottom margin (4) come from the last item.
        assertEquals(1, view.childCount)
        val title = view.getChildAt(0) as TextView
        assertEquals("Messages", title.text.toString())
        assertEquals(4, (title.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        // An empty JSON object parses to a section with no title.
        assertFalse(ChatItemSection().fromJson(JSONObject()).hasTitle())
    }
}
