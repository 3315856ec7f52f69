/*
 * Tests ChatMessage2, the single params provider that ParamsProviderHolder returns, which builds
 * the duplex chat request. getParams yields params and common objects, and buildPayload yields the
 * payload checked field by field. The provider is shared by all tests, so each test sets fields on
 * it and tearDown restores the defaults. The fields decide parentId, botId, contentType, chatMode
 * and where plugins go.
 */
package app.chat2

import app.asr.ParamsProviderHolder
import app.character2.CharacterModel
import app.character2.Plugin2
import app.character2.Tts
import app.input.IdleMode
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat request the duplex voice service sends, built by the app's one params provider. */
@RunWith(RobolectricTestRunner::class)
class ChatParamsProviderTest {
    /**
     * The cast throws if the holder returns any other provider type.
     */
    private val provider = ParamsProviderHolder.getParamsProvider() as ChatMessage2

    private fun character() = CharacterModel().apply {
        // The lastMessage JSON carries the messageId that becomes the request's parentId.
        characterId = "7"; botId = "b"; lastMessage = """{"messageId":"m1"}"""
    }

    @After
    fun tearDown() = provider.run {
        // These are the values the tests start from. Without this reset, one test's fields would
        // leak into the next through the shared provider.
        chatParams = null; messageId = null; sessionId = null; skillConfig = null; recording = false; streaming = true
        inputType = app.input.InputTypeNone
    }

    @Test
    fun theRequestCarriesTheCharacterItsLastMessageAndTheCommonHeaders() {
        assertSame(provider, ParamsProviderHolder.getParamsProvider())
        provider.chatParams = character().apply { tts = Tts().apply { speakerId = "4"; pitch = "5"; type = 2 } }
        val json = provider.getParams()
        val params = json.getJSONObject("params")
        assertEquals("eb35", params.getString("model"))
        assertEquals("7", params.getString("characterId"))
        assertEquals("b", params.getString("botId"))
        assertEquals("m1", params.getString("parentId"))
        assertEquals("voice", params.getString("contentType"))
        // The speaker id string 4 goes out as the number per.
        assertEquals(4L, params.getJSONObject("tts").getLong("per"))
        assertEquals(1, params.getJSONObject("environment").getInt("chatMode"))
        val common = json.getJSONObject("common")
        assertTrue(common.getString("params").contains("appvn=1.0.0"))
        assertTrue(common.getJSONObject("headers").getString("User-Agent").endsWith("xiaoyan/1.0.0"))
    }

    @Test
    fun answerIdsOverrideTheHistoryAndNoCharacterBuildsNothing() {
        // With no character set, no payload is built.
        assertNull(provider.buildPayload())
        provider.chatParams = character().apply { lastMessage = "not json" }
        // A lastMessage that is not JSON gives an empty parentId instead of an error.
        assertEquals("", provider.buildPayload()!!.getString("parentId"))
        provider.messageId = "m2"
        provider.sessionId = "s"
        provider.streaming = false
        provider.inputType = IdleMode
        val payload = provider.buildPayload()!!
        assertEquals("m2", payload.getString("parentId"))
        // A sessionId takes the place of the character's botId, b.
        assertEquals("s", payload.getString("botId"))
        assertEquals("text", payload.getString("contentType"))
        // Non-streaming gives contentType text, and IdleMode gives chatMode 0 instead of 1.
        assertEquals(0, payload.getJSONObject("environment").getInt("chatMode"))
        provider.recording = true
        // Recording switches the contentType to image.
        assertEquals("image", provider.buildPayload()!!.getString("contentType"))
    }

    @Test
    fun pluginsGoUnderTheCharactersPluginOrMinusOneForASkillAlone() {
        val skill = PluginItem().apply { fromJson(JSONObject("""{"id":"k","url":"u","ext":{}}""")) }
        provider.chatParams = character()
        provider.skillConfig = skill
        // A skill with no character plugin goes under the key -1 with actionId 0.
        val alone = provider.buildPayload()!!.getJSONObject("plugins").getJSONObject("-1")
        assertEquals("0", alone.getString("actionId"))
        assertEquals("k", alone.getJSONObject("meta").getString("id"))
        provider.chatParams = character().apply { plugin = Plugin2().apply { pluginId = "p"; action = "a" } }
        val plugins = provider.buildPayload()!!.getJSONObject("plugins")
        assertEquals("a", plugins.getJSONObject("p").getString("actionId"))
        // With a plugin, it is keyed by the plugin's id and action, and no -1 entry is added.
        assertFalse(plugins.has("-1"))
    }
}
