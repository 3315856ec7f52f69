/*
 * Checks that an ObteVexCharacter written with toJson and read back with fromJson keeps its cover
 * picture and still passes isValid.
 */
package app.character.data

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObteVexCharacterTest {

    @Test
    fun jsonRoundTripKeepsTheCoverPicture() {
        val character = ObteVexCharacter(
            profile = DiscoveryCharacterProfile(characterId = "1006", characterName = "Sora", welcomeMessage = "Where shall we go today?"),
            cover = DiscoveryCharacterImgCover("https://r/1006.png")
        )
        // The JSON goes through a string and a fresh JSONObject, and is read into a new empty
        // instance, so nothing is shared with the original object.
        val back = ObteVexCharacter().fromJson(JSONObject(character.toJson().toString())) as ObteVexCharacter
        assertEquals("https://r/1006.png", back.cover.imageUrl)
        assertTrue(back.isValid())
    }
}
