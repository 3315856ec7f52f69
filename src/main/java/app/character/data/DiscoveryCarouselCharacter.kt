/*
 * Holds a carousel character card and maps it to and from one flat JSONObject shared by its
 * profile, media list and prefetch list. The card counts as valid only when both the profile and
 * the media list are valid.
 */
package app.character.data

import model.ChatCardSource
import model.ConfigModel as JsonModel
import model.PrefetchList
import util.withTry
import app.character.CarouselCharacterMediaList
import org.json.JSONObject

/** 轮播卡片人设数据 */
data class DiscoveryCarouselCharacter(
    var profile: DiscoveryCharacterProfile = DiscoveryCharacterProfile(), //人设信息
    var carouselCharacterMediaList: CarouselCharacterMediaList = CarouselCharacterMediaList(), //轮播内容
    var prefetchList: PrefetchList = PrefetchList()
) : JsonModel, ChatCardSource {

    override fun getPrefetchList(): List<String>{
        return prefetchList.getPrefetchList()
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        // A parse result of the wrong type is replaced by an empty default rather than failing.
        profile = (DiscoveryCharacterProfile().fromJson(jsonObject) as? DiscoveryCharacterProfile) ?: DiscoveryCharacterProfile()
        carouselCharacterMediaList =
            (CarouselCharacterMediaList().fromJson(jsonObject) as? CarouselCharacterMediaList) ?: CarouselCharacterMediaList()
        prefetchList.fromJson(jsonObject)
        return this
    }

    override fun toJson(): JSONObject {
        // The prefetch list's JSON is the base object, and the profile and media fields are then
        // added into it.
        return prefetchList.toJson().withTry {
            profile.writeToJson(this)
            carouselCharacterMediaList.fillJson(this)
        }
    }

    override fun isValid(): Boolean {
        return profile.isValid() && carouselCharacterMediaList.isValid()
    }
}
