/*
 * Holds one companion character's profile: parse fills it from the characterInfo object of a JSON
 * node, and toMap writes most of it back out. parse keeps the whole input as rawJson, copies the
 * scalar fields, and builds schemas and the intimacyPhotos levels. It then passes the same
 * characterInfo object to parseVideos, which turns videoImages into MediaTypeConfig entries whose
 * actions open a chat or an image viewer. When videoImages is absent, parseVideos builds a single
 * entry from microMotionVideo instead. isValid reports whether the parsed name, avatar and schemas
 * are all present.
 */
package app.companion.profile

import app.rolecard.RoleCardTracker
import app.rolecard.createChatOpenAction
import app.rolecard.createShowImagesAction
import json.BaseItem
import json.JsonNode
import json.JsonObject
import json.JsonUtils
import json.optInt
import json.optJsonArray
import json.optJsonNode
import json.optJsonObject
import json.optString

class CompanionProfile : BaseItem() {

    var characterId: String? = null
    var characterName: String? = null
    var avatarUrl: String? = null
    var useNum: String? = null
    var intro: String? = null
    var intimacyLevel: String? = null
    var accompanyDays: Int? = null
    var schemas: SchemeInfo? = null

    var videos: List<MediaTypeConfig>? = null
    var intimacyPhotos: List<LevelInfo>? = null //亲密照片等级信息

    /**
     * Text of the whole input from the last parse, including keys outside characterInfo; it stays
     * empty if parse never received a JsonObject.
     */
    var rawJson: String = ""
    var albumTag: String? = null
    var adored: Boolean = false
    var office: Boolean = false

    /**
     * albumTag, rawJson, adored and office are not put into the map.
     */
    override fun toMap(): Map<String, Any> {
        return JsonUtils.buildJsonObject {
            put("characterId", characterId)
            put("characterName", characterName)
            put("avatarUrl", avatarUrl)
            put("useNum", useNum)
            put("intro", intro)
            put("intimacyLevel", intimacyLevel)
            put("accompanyDays", accompanyDays)

            put("schemas", schemas)
            put("videos", videos)
            put("intimacyPhotos", intimacyPhotos)
        }
    }

    override fun parse(jsonObject: JsonNode) {
        // A non-object node leaves every field unchanged, so a reused instance keeps its earlier
        // data.
        if (jsonObject !is JsonObject) {
            return
        }
        rawJson = jsonObject.toString()
        // Every field is read from characterInfo; top-level keys survive only inside rawJson.
        val info = jsonObject.optJsonObject("characterInfo")
        characterId = info.optString("characterId")
        characterName = info.optString("characterName")
        avatarUrl = info.optString("avatarUrl")
        useNum = info.optString("useNum")
        intro = info.optString("intro")
        intimacyLevel = info.optString("intimacyLevel")
        accompanyDays = info.optInt("accompanyDays")
        schemas = SchemeInfo().fromJson(info.optJsonNode("schemas"))
        albumTag = info.optString("albumTag")
        // The list is replaced only when the array exists; otherwise the previous value stays,
        // which is null on a fresh instance.
        info.optJsonArray("intimacyPhotos")?.let {
            val list = mutableListOf<LevelInfo>()
            for (i in 0 until  it.size()) {
                list.add(LevelInfo().fromJson(it.get(i)))
            }
            intimacyPhotos = list
        }
        // parseVideos always replaces videos, even when the result is a one-item list.
        parseVideos(info)
        // Only the value 1 counts as true; 0, 2 or a missing key all give false, and the same
        // holds for isOffice.
        adored = info.optInt("adoreStatus") == 1
        office = info.optInt("isOffice") == 1
    }

    private fun parseVideos(jsonObject: JsonObject?) {
        // videos refers to this list from the start, so the entries added below show up in videos
        // without a later assignment.
        val mediaTypeConfigList = mutableListOf<MediaTypeConfig>().also {
            videos = it
        }
        val videoImages = jsonObject.optJsonArray("videoImages")
        val characterId = jsonObject.optString("characterId")
        // Without videoImages there is exactly one video entry, and the top-level coverUrl serves
        // as both its label and its chat cover.
        if (videoImages == null) {
            val videoUrl = jsonObject.optJsonObject("microMotionVideo").optString("a")
            mediaTypeConfigList.add(MediaTypeConfig().apply {
                type = "video"
                val coverUrl = jsonObject.optString("coverUrl")
                label = coverUrl
                action = createChatOpenAction(coverUrl, videoUrl)
            })
        } else {
            // The first pass collects every image URL in array order, so each image action can
            // open the whole gallery.
            val imageUrlList = mutableListOf<String>()
            for (i in 0 until videoImages.size()) {
                if (videoImages.get(i).optString("type") == "image") {
                    imageUrlList.add(videoImages.get(i).optString("url"))
                }
            }
            // index counts only image entries, so it is the current image's position in
            // imageUrlList; for [video, image, image], the two images get 0 and 1.
            var index = 0
            for (i in 0 until videoImages.size()) {
                val mediaTypeConfig = MediaTypeConfig().apply {
                    type = videoImages.get(i).optString("type")
                }
                // Entries of any other type are still added, with only the type set and no label
                // or action.
                when (mediaTypeConfig.type) {
                    "video" -> {
                        // An empty videoBgPic falls back to the profile's coverUrl.
                        val coverUrl = videoImages.get(i).optString("videoBgPic").let {
                            if (it.isNotEmpty()) {
                                it
                            } else {
                                jsonObject.optString("coverUrl")
                            }
                        }
                        val videoUrl = videoImages.get(i).optString("url")
                        mediaTypeConfig.label = coverUrl
                        mediaTypeConfig.action = createChatOpenAction(coverUrl, videoUrl)
                    }

                    "image" -> {
                        mediaTypeConfig.label = videoImages.get(i).optString("url")
                        mediaTypeConfig.action = createShowImagesAction(
                            imageUrlList, RoleCardTracker(characterId).discoverParams(), index++
                        )
                    }
                }
                mediaTypeConfigList.add(mediaTypeConfig)
            }
        }
    }

    fun isValid(): Boolean {
        return !characterName.isNullOrBlank()
                && !avatarUrl.isNullOrBlank()
                && schemas != null
    }
}
