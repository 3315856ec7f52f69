/*
 * Walks the real path to the chat background sheet. The setup signs in on MainActivity, picks the
 * second character in the chat list, and builds the ChatLandingActivity that the click started.
 * tapTheBackgroundItem opens the chat's "more" menu, clicks its background entry, and returns the
 * TextBgSettingDialog found by its fragment tag. The tests check the sheet's height argument, that
 * closing and reopening reuses the same fragment, and that a chat opened over another hosts its
 * own sheet. They also check that a picked row updates the saved background and the chat behind.
 * Views are found by walking hierarchies with views().
 */
package com.baidu.xiaoyan.chat.textbg

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.history.CharacterListFragment
import app.chat.history.ChatListItem
import app.chat.textbg.TextBgSettingDialog
import com.baidu.xiaoyan.chat.textbg.setting.core.browser.ChatTextBgSettingBrowserController
import com.baidu.xiaoyan.home.MainActivity
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import com.facebook.drawee.view.SimpleDraweeView
import com.baidu.xiaoyan.widget.gradient.GradientRectView
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.turnMainLooperUntil
import java.time.Duration
import testutil.signInWithTheTestPhone
import testutil.views

/** The chat's background sheet as the user reaches it: the chat screen's "more" menu, its background item. */
@RunWith(RobolectricTestRunner::class)
class TextBgSettingFlowTest {
    private lateinit var chat: ChatLandingActivity
    private lateinit var characterId: String

    @Before
    fun openTheChat() {
        // The permission is granted before any activity is built, so the chat screen started below
        // already holds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signInWithTheTestPhone(main)
        val chats = main.supportFragmentManager.fragments.filterIsInstance<CharacterListFragment>().single()
        // Waits until the list has more than two items, so that position 1 used below exists.
        turnMainLooperUntil { chats.getAdapter().items.size > 2 }
        // The character id is kept so the sheet's data request and its background rows can be
        // matched against it later.
        characterId = (chats.getAdapter().items[1].config as ChatListItem).characterId.toString()
        // The click goes to the row's item view, as a user's tap would, and it is this click that
        // starts the chat screen.
        views(chats.requireView()).filterIsInstance<RecyclerView>().first()
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // peek leaves the started intent in the queue for the next line to take.
        turnMainLooperUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val intent: Intent = shadowOf(main).nextStartedActivityForResult.intent
        chat = Robolectric.buildActivity(ChatLandingActivity::class.java, intent).setup().get()
        // Four seconds of looper time let the chat screen's posted and delayed work run before the
        // menu is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    @After
    fun closeTheChat() = chat.finish()

    private fun tapTheBackgroundItem(): TextBgSettingDialog {
        chat.findViewById<View>(R.id.more_button).performClick()
        // Idling lets the menu be shown before the window's views are searched for it.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = views(chat.window.decorView).filterIsInstance<CommonMenuView>().single()
        (views(menu).filterIsInstance<TextView>().first { it.text == chat.getString(R.string.chat_landing_menu_text_bg) }.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is looked up by tag, so repeated taps can be compared by identity.
        return chat.supportFragmentManager.findFragmentByTag("chat_text_bg_setting") as TextBgSettingDialog
    }

    @Test
    fun theBackgroundItemOpensTheSheetOnceSizedToItsBackgrounds() {
        val sheet = tapTheBackgroundItem()
        // The height argument must be positive and no taller than the screen.
        assertTrue(sheet.requireArguments().getInt("content_height") in 1..chat.resources.displayMetrics.heightPixels)
        turnMainLooperUntil { sheet.dialog!!.isShowing }
        // back slides it away; the item again shows the same sheet
        sheet.onKey(sheet.dialog, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // 400 ms of looper time lets the slide-out finish before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertFalse(sheet.dialog!!.isShowing)
        // assertSame shows that reopening reuses the fragment instead of building a new sheet.
        assertSame(sheet, tapTheBackgroundItem())
        turnMainLooperUntil { sheet.dialog!!.isShowing }
    }

    @Test
    fun aSheetClosedInOneChatOpensInTheChatOpenedOverIt() {
        val first = tapTheBackgroundItem()
        turnMainLooperUntil { first.dialog!!.isShowing }
        first.onKey(first.dialog, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // the same chat opened again over the first, which stays alive below it
        val below = chat
        // The second chat reuses the first one's intent, so it shows the same character; chat now
        // points to the new screen, so tapTheBackgroundItem and closeTheChat act on it.
        chat = Robolectric.buildActivity(ChatLandingActivity::class.java, below.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val sheet = tapTheBackgroundItem()
        turnMainLooperUntil { sheet.dialog!!.isShowing }
        // The sheet belongs to the top chat, not to the chat below that closed its own sheet.
        assertSame(chat, sheet.activity)
        // The lower chat is finished here because closeTheChat only finishes the top one.
        below.finish()
    }

    @Test
    fun theSheetsPageGetsTheCharactersDataAndSavesThePickedPicture() {
        val sheet = tapTheBackgroundItem()
        // the page's data request: the chat's character, its background and its photos
        val data = ChatTextBgSettingBrowserController(chat).buildBackgroundData()
        assertEquals(characterId, data.getString("characterId"))
        assertEquals("", data.getString("currentBackground"))
        assertEquals(0, data.getJSONObject("backgroundPhotos").getJSONArray("intimacyPhotos").length())
        assertEquals(0, data.getJSONObject("backgroundPhotos").getJSONArray("videoImages").length())

        // the page lists the character's backgrounds; a tap saves one: a toast, and the sheet goes
        val rows = { views(sheet.requireView()).filterIsInstance<TextView>().filter { it.text.contains("/res/$characterId/") } }
        turnMainLooperUntil { rows().size == 4 }
        val picked = rows()[1].text.toString()
        // True when any image view in the chat window has a controller whose text contains the
        // picked path.
        val showing = { views(chat.window.decorView).filterIsInstance<SimpleDraweeView>().any { it.controller.toString().contains(picked) } }
        assertFalse(showing())
        rows()[1].performClick()
        // The success toast confirms the save before the sheet's close is checked.
        turnMainLooperUntil { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.text_bg_setting_success) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertFalse(sheet.dialog!!.isShowing)
        // Read through a fresh controller, the current background is now the picked path.
        assertEquals(picked, ChatTextBgSettingBrowserController(chat).buildBackgroundData().getString("currentBackground"))
        // the chat behind the sheet shows the picture, under its two scrims
        assertTrue(showing())
        // Only scrims still attached to a parent count, and there must be exactly two.
        assertEquals(2, views(chat.window.decorView).filterIsInstance<GradientRectView>().count { it.parent != null })
    }
}
