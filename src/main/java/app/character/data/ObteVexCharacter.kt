/*
 * Combines a character profile, an image cover and a prefetch list into one chat card model that
 * reads from and writes to a single flat JSON object.
 */
package app.character.data

import org.json.JSONObject
import util.withTry
import model.ChatCardSource
import model.ConfigModel as JsonModel
import model.PrefetchList

data class ObteVexCharacter(
        var profile: DiscoveryCharacterProfile = DiscoveryCharacterProfile(),
        var cover: DiscoveryCharacterImgCover = DiscoveryCharacterImgCover(),
        var prefetchList: PrefetchList = PrefetchList()
) : JsonModel, ChatCardSource {
    override fun getPrefetchList(): List<String> = prefetchList.getPrefetchList()

    /**
     * Everything shares one flat object. Profile keys and the cover's url overwrite any
     * prefetch-list keys with the same name.
     */
    override fun toJson(): JSONObject = prefetchList.toJson().withTry {
        profile.writeToJson(this)
        put("url", cover.imageUrl)
    }

    /**
     * Only the profile and cover are checked; the prefetch list does not affect validity.
     */
    override fun isValid(): Boolean = profile.isValid() && cover.isValid()

    /**
     * Replaces the receiver's fields and returns the receiver; a parse that yields the wrong type
     * falls back to a default part.
     */
    override fun fromJson(jsonObject: JSONObject): JsonModel {
        profile = DiscoveryCharacterProfile().fromJson(jsonObject) as? DiscoveryCharacterProfile
                ?: DiscoveryCharacterProfile()
        cover = DiscoveryCharacterImgCover().fromJson(jsonObject) as? DiscoveryCharacterImgCover
                ?: DiscoveryCharacterImgCover()
        // Its returned model is discarded, so the same prefetchList object is kept.
        prefetchList.fromJson(jsonObject)
        return this
    }
}
