/*
 * Micro-motion character for discovery, read from one flat JSON object into a profile, video
 * player data and a prefetch list; it is valid only when the profile and the video data are both
 * valid.
 */
package app.character.data

import util.withTry
import model.ChatCardSource
import model.ConfigModel as JsonModel
import model.PrefetchList
import org.json.JSONObject

/**
 * 探索 - 微动画角色
 */
data class DiscoveryMicroMotionCharacter(
    var profile: DiscoveryCharacterProfile = DiscoveryCharacterProfile(),
    var microMotionVideoPlayerData: MicroMotionVideoPlayerData = MicroMotionVideoPlayerData(),
    private var prefetchList: PrefetchList = PrefetchList()
) : JsonModel, ChatCardSource {

    override fun getPrefetchList(): MutableList<String> {
        return prefetchList.getPrefetchList()
    }

    override fun toJson(): JSONObject {
        return prefetchList.toJson().withTry(CharacterBundleWriter(this)
        )
    }

    override fun isValid(): Boolean {
        return profile.isValid() && microMotionVideoPlayerData.isValid()
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        // Both parts read the same top-level object; a result of another type falls back to an
        // empty default.
        profile = DiscoveryCharacterProfile().fromJson(jsonObject) as? DiscoveryCharacterProfile
            ?: DiscoveryCharacterProfile()
        microMotionVideoPlayerData =
            MicroMotionVideoPlayerData().fromJson(jsonObject) as? MicroMotionVideoPlayerData
                ?: MicroMotionVideoPlayerData()
        // Filled in place, unlike the other two fields, which are replaced.
        prefetchList.fromJson(jsonObject)
        return this
    }
}
