/*
 * Follows openExtChatLanding as it is called from outside the app. It starts
 * ChatLandingExtActivity with the character. When the user is signed in and holds the microphone
 * permission, that activity starts ChatLandingActivity for a result, with source "outside" and the
 * character model, and then finishes. A character without an id makes the entry finish at once
 * without starting anything.
 */
package com.baidu.xiaoyan.chat.landing

import android.Manifest
import android.content.Intent
import android.os.Looper
import app.character2.CharacterModel
import app.chat.landing2.openExtChatLanding
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.signInWithTheTestPhone

/** The chat's outside entry: signed in and allowed the microphone, it opens the chat and goes away. */
@RunWith(RobolectricTestRunner::class)
class ChatLandingExtActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Calls the public entry point and returns the intent it started, so each test builds the
     * activity from exactly what the app sends.
     */
    private fun entryIntent(model: CharacterModel): Intent {
        openExtChatLanding(app, model)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aSignedInUserWithTheMicrophoneGetsTheChatFromOutside() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signInWithTheTestPhone(app)
        // Runs pending main-looper work so the sign-in is complete before the entry checks it.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = entryIntent(CharacterModel().apply { characterId = "7" })
        assertEquals(ChatLandingExtActivity::class.java.name, intent.component!!.className)

        val entry = Robolectric.buildActivity(ChatLandingExtActivity::class.java, intent).setup().get()
        // The chat is started for a result, so it is read from the result queue rather than from
        // nextStartedActivity.
        val chat = shadowOf(entry).nextStartedActivityForResult.intent
        assertEquals(ChatLandingActivity::class.java.name, chat.component!!.className)
        assertEquals("outside", chat.getStringExtra("source"))
        assertEquals("7", (chat.getSerializableExtra("landingModel") as CharacterModel).characterId)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun aCharacterWithoutIdClosesTheEntryAtOnce() {
        // Here neither the permission nor the sign-in is set up, and the model has no characterId;
        // the entry finishes without starting any screen.
        val entry = Robolectric.buildActivity(ChatLandingExtActivity::class.java, entryIntent(CharacterModel())).setup().get()
        assertTrue(entry.isFinishing)
        assertNull(shadowOf(entry).nextStartedActivity)
    }
}
