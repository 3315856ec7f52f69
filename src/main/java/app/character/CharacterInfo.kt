/*
 * Models one character card. fromJson fills the flat fields from a JSON object, passes the nested
 * "user", "tts" and "microMotionVideo" objects to their own models, and gives the whole object to
 * the media-list and prefetch-list parsers. The two ChatCardSource setters act only on the card
 * whose characterId matches the key, so fromJson must run first. isValid checks three fields, and
 * toJson builds on the prefetch list's JSON.
 */
package app.character

import org.json.JSONObject
import util.withTry
import model.ChatCardSource
import model.ConfigModel as JsonModel
import model.PrefetchList

class CharacterInfo : JsonModel, ChatCardSource {

    var addButtonStatus: Boolean = false
    var user: User? = null
    var wordScheme: String? = null
    var intimacyLevel: String? = null
    var hasAlbum: Boolean = false
    var name: String = ""
    var avatarUrl: String = ""
    var characterId: String = ""
    var intro: String = ""
    var prologue: String = ""
    var tts: Tts = Tts()
    var lastMessage: String = ""
    var useNum: String = ""
    var backgroundUrl: String = ""
    var coverUrl: String = ""
    var microMotionVideo: MicroMotionVideo = MicroMotionVideo()
    var mediaList: CarouselCharacterMediaList = CarouselCharacterMediaList()
    var chatBgm: String = ""
    var official: Boolean = false
    var subtitle: String = ""
    var prefetchList: PrefetchList = PrefetchList()


    /**
     * Calls with a key other than characterId are ignored. Before fromJson runs, characterId is
     * empty, so only an empty key would match.
     */
    override fun setAddButton(key: String, isAdd: Boolean) {
        if (key == this.characterId) {
            addButtonStatus = isAdd
        }
    }

    override fun getPrefetchList(): List<String>{
        return prefetchList.getPrefetchList()
    }

    /**
     * The result starts from prefetchList's JSON rather than an empty object.
     */
    override fun toJson(): JSONObject {
        return prefetchList.toJson().withTry(CharacterJsonWriter(this))
    }

    override fun setIntimacyLevel(key: String, intimacyLevel: String?) {
        if (key == this.characterId) {
            this.intimacyLevel = intimacyLevel
        }
    }

    /**
     * optString returns an empty string for a missing key, so JSON without characterId, prologue
     * or backgroundUrl fails this check.
     */
    override fun isValid(): Boolean {
        return characterId.isNotEmpty() &&
                prologue.isNotEmpty() &&
                backgroundUrl.isNotEmpty()
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {

        name = jsonObject.optString("characterName")
        avatarUrl = jsonObject.optString("avatarUrl")
        characterId = jsonObject.optString("characterId")
        coverUrl = jsonObject.optString("coverUrl")
        backgroundUrl = jsonObject.optString("backgroundUrl")
        useNum = jsonObject.optString("useNum")
        intro = jsonObject.optString("intro")
        lastMessage = jsonObject.optString("lastMessage")
        // Only the integer 1 gives true; 0, 2 or a missing key give false.
        addButtonStatus = jsonObject.optInt("addButtonStatus") == 1
        prologue = jsonObject.optString("prologue")

        // If "user" is missing or is not an object, the earlier value stays rather than being
        // cleared; tts and microMotionVideo behave the same way.
        jsonObject.optJSONObject("user")?.let{
            user = (User().fromJson(it) as? User)
        }

        jsonObject.optJSONObject("tts")?.let{
            tts = (Tts().fromJson(it) as? Tts) ?: Tts()
        }

        jsonObject.optJSONObject("microMotionVideo")?.let{
            microMotionVideo = (MicroMotionVideo().fromJson(it) as? MicroMotionVideo) ?: MicroMotionVideo()
        }

        // The parser gets the top-level object, not a nested one, so it reads its keys at the same
        // level as the character fields.
        mediaList = CarouselCharacterMediaList().fromJson(jsonObject) as? CarouselCharacterMediaList ?: CarouselCharacterMediaList()

        wordScheme = jsonObject.optString("wordScheme")
        intimacyLevel = jsonObject.optString("intimacyLevel")
        hasAlbum = jsonObject.optInt("hasAlbum") == 1
        chatBgm = jsonObject.optString("chatBGM")
        official = jsonObject.optInt("official") == 1
        subtitle = jsonObject.optString("subtitle")

        // Changes the existing prefetchList instance instead of replacing it.
        prefetchList.fromJson(jsonObject)

        return this
    }
}
