/*
 * Tests ChatLandingCallingControllerImpl, the overlay shown while a character call connects.
 * setCharacterModel picks the character. fetchDetail looks up its details, passes them to its
 * callback (or null for an unknown id) and fills the name view. scheduleTimeouts posts two
 * callbacks at 3 and 6 seconds, and dismiss hides the view and drops both. showing() first places
 * the view in a resumed activity's layout.
 */
package com.baidu.xiaoyan.chat.landing.call

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.character2.CharacterModel
import com.baidu.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.turnMainLooperUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatLandingCallingControllerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance per test, so each test gets its own controller and no state
     * carries over.
     */
    private val controller = ChatLandingCallingControllerImpl(context)

    /** The overlay as the chat page shows it: in a layout of a resumed activity. */
    private fun showing(): ChatLandingCallingControllerImpl {
        // A new activity is built on each call, and the controller's view is added to a fresh
        // FrameLayout set as its content.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { addView(controller.getView()) })
        return controller
    }

    private fun model(id: String) = CharacterModel().apply { characterId = id }

    @Test
    fun fetchesTheCharacterShownWhileCalling() {
        controller.setCharacterModel(model("1002"))
        var loaded: CharacterModel? = null
        var answered = false
        controller.fetchDetail { loaded = it; answered = true }
        // The answer arrives asynchronously, so the main looper is turned until the callback has
        // run.
        turnMainLooperUntil { answered }
        assertEquals("Captain Rowe", loaded!!.characterName)
        val name = controller.getView().findViewById<TextView>(R.id.chat_landing_calling_name)
        assertEquals("Captain Rowe", name.text.toString())
    }

    @Test
    fun anUnknownCharacterGivesNothing() {
        controller.setCharacterModel(model("999"))
        var answered = false
        // The variable starts as a non-null model, so the null check proves the callback really
        // delivered null.
        var loaded: CharacterModel? = model("x")
        controller.fetchDetail { loaded = it; answered = true }
        turnMainLooperUntil { answered }
        assertNull(loaded)
    }

    @Test
    fun timeoutsFireAtThreeAndSixSecondsWhileShowing() {
        val fired = mutableListOf<String>()
        showing().scheduleTimeouts({ fired += "least" }, { fired += "most" })
        val looper = shadowOf(Looper.getMainLooper())
        // idleFor advances the looper's simulated clock: 2999 ms fires nothing, 1 more ms reaches
        // 3000 and fires "least", and 3000 more reach 6000 and fire "most".
        looper.idleFor(Duration.ofMillis(2999))
        assertEquals(emptyList<String>(), fired)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("least"), fired)
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(listOf("least", "most"), fired)
    }

    @Test
    fun dismissStopsShowingAtOnceAndCancelsTheTimeouts() {
        val fired = mutableListOf<String>()
        val controller = showing()
        controller.scheduleTimeouts({ fired += "least" }, { fired += "most" })
        // Dismiss comes right after scheduling, before any time has passed.
        controller.dismiss()
        assertFalse(controller.isShowing())
        // 7000 ms passes both deadlines; since nothing fires, both callbacks were removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000))
        assertEquals(emptyList<String>(), fired)
        assertEquals(View.GONE, controller.getView().visibility)
    }
}
