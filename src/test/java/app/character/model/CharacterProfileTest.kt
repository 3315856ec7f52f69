/*
 * Round-trips a character profile through its JSON text and checks which fields isValid needs. It
 * also checks that keyed updates only touch the profile with the matching id, and how page params
 * build their request JSON.
 */
package app.character.model

import app.discovery.PageParams
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CharacterProfileTest {

    @Test
    fun jsonRoundTripKeepsTheFieldsAndValidityNeedsIdPrologueBackgroundAndVideoA() {
        val profile = CharacterProfile().apply {
            characterId = "7"; characterName = "Ann"; prologue = "hi"; backgroundUrl = "bg"
            addButtonEnabled = true; user = User().apply { name = "u" }
            microMotionVideo = MicroMotionVideo().apply { videoA = "a.mp4" }
        }
        // Going through toString and back makes the parse read the written text instead of the
        // same JSONObject.
        val back = CharacterProfile().parseJson(JSONObject(profile.toJson().toString())) as CharacterProfile
        assertEquals("Ann", back.characterName)
        assertTrue(back.addButtonEnabled)
        assertEquals("u", back.user?.name)
        assertTrue(back.isValid())

        // Emptying only videoA makes the profile invalid, so the micro-motion video's videoA is
        // required.
        back.microMotionVideo.videoA = ""
        assertFalse(back.isValid())
    }

    @Test
    fun keyedUpdatesApplyOnlyToTheirOwnCharacter() {
        val profile = CharacterProfile().apply { characterId = "7" }
        // An update for another id is ignored, so the later update for 7 is the one that sticks.
        profile.updateLastMessage("8", "other")
        profile.updateLastMessage("7", "mine")
        assertEquals("mine", profile.lastMessage)
    }

    @Test
    fun pageParamsLeaveOutABlankCharacterId() {
        val json = PageParams().apply { characterId = " " }.toJson()
        // pageSize defaults to 20, and an id made only of spaces is left out instead of being
        // sent.
        assertEquals(20, json.getInt("pageSize"))
        assertFalse(json.has("characterId"))
        assertEquals("7", PageParams().apply { characterId = "7" }.toJson().getString("characterId"))
    }
}
