/*
 * Checks that ChatGroupCharacterSwitchView takes turns between its two SimpleDraweeView children.
 * A new image URL loads into the child that was not used last, and a URL equal to the one shown
 * leaves both controllers untouched. With a, a, b, c the first child gets a, the repeat is
 * dropped, b goes to the second child, and c goes back to the first, so that child's controller is
 * no longer a's.
 */
package com.baidu.xiaoyan.group.landing.presenter

import android.app.Activity
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatGroupCharacterSwitchViewTest {

    @Test
    fun eachNewCharacterLoadsIntoTheOtherImageAndARepeatIsIgnored() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ChatGroupCharacterSwitchView(activity)
        val first = view.getChildAt(0) as SimpleDraweeView
        val second = view.getChildAt(1) as SimpleDraweeView

        view.showCharacter("https://img.example/a.png")
        val a = first.controller
        assertNotNull(a)
        assertNull(second.controller)

        view.showCharacter("https://img.example/a.png")
        assertSame(a, first.controller)
        assertNull(second.controller)

        view.showCharacter("https://img.example/b.png")
        assertNotNull(second.controller)
        view.showCharacter("https://img.example/c.png")
        assertNotSame(a, first.controller)
    }
}
