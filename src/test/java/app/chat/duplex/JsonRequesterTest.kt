/*
 * Builds duplex chat request bodies from the shared requester's conversation and checks each
 * field. The requester is a singleton, so flush is called before each setup to drop state left by
 * earlier use. queryJson returns only the body, while execute wraps it as params beside a common
 * block holding the app id, the query params and the headers.
 */
package app.chat.duplex

import app.chat4.PelraLix
import app.params.IntegerParamsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tts.TextInput

@RunWith(RobolectricTestRunner::class)
class JsonRequesterTest {
    /** A character as the chat link carries it, with its voice and its last message. */
    private val character = """{"characterId":"c1","botId":"b1","tts":{"speakerId":"4","type":1},
        "lastMessage":"{\"data\":{\"sessionId\":\"s1\",\"realParentId\":\"m0\",\"context\":[{\"role\":1}]}}"}"""

    @Test
    fun buildsTheDuplexRequestForTheShownCharacter() {
        val requester = RequesterHolder.getInstance()
        requester.flush()
        // no character shown: no body
        assertNull(requester.queryJson(IntegerParamsHolder(0)))

        // The character's lastMessage is itself a JSON string escaped inside the character JSON,
        // and it supplies the session, the parent and the context; speakerId 4 becomes tts per,
        // and pit and spd come out as 5 with none given.
        requester.service.conversation = PelraLix.parse(character)
        val whole = requester.execute(IntegerParamsHolder(0))
        val body = whole.getJSONObject("params")
        assertEquals("c1", body.getString("characterId"))
        assertEquals("b1", body.getString("botId"))
        assertEquals("voice", body.getString("contentType"))
        assertEquals("s1", body.getString("sessionId"))
        // parentId is taken from the last message's realParentId.
        assertEquals("m0", body.getString("parentId"))
        assertEquals(1, body.getJSONArray("context").length())
        val tts = body.getJSONObject("tts")
        assertEquals(4L, tts.getLong("per"))
        assertEquals(5, tts.getInt("pit"))
        assertEquals(5, tts.getInt("spd"))
        assertEquals(1, tts.getInt("type"))
        assertEquals(1, body.getJSONObject("environment").getInt("chatMode"))
        assertFalse(body.has("groupTts"))
        val common = whole.getJSONObject("common")
        assertEquals(2, common.getInt("appId"))
        assertTrue(common.getString("params").contains("appvn="))
        assertTrue(common.getJSONObject("headers").getString("User-Agent").isNotEmpty())

        // typed input is sent as text, the auto-play mock as image
        requester.service.inputType = TextInput.TEXT
        assertEquals("text", requester.queryJson(IntegerParamsHolder(0))!!.getString("contentType"))
        // autoPlay wins over the text input type set just before it.
        requester.service.autoPlay = true
        assertEquals("image", requester.queryJson(IntegerParamsHolder(0))!!.getString("contentType"))

        // a pinned conversation sends one voice per character and the send type
        requester.flush()
        requester.service.conversation = PelraLix.parse(character)!!.apply { pinned = true }
        // A pinned conversation built with holder 1 carries each character's voice in groupTts,
        // sends sendType 1 and leaves out the single tts object.
        val group = requester.queryJson(IntegerParamsHolder(1))!!
        assertEquals("c1", group.getJSONArray("groupTts").getJSONObject(0).getString("characterId"))
        assertEquals(4L, group.getJSONArray("groupTts").getJSONObject(0).getJSONObject("tts").getLong("per"))
        assertEquals(1, group.getJSONObject("environment").getInt("sendType"))
        assertFalse(group.has("tts"))
    }
}
