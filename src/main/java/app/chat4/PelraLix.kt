/*
 * Builds and reads a character entry that landing lists and chat pages share: plain mutable
 * fields, plus a config tree from parseConfig that decides how the figure is shown. Parse fills
 * the base CharacterModel fields, copies them into this class's own names, and stores config only
 * when the JSON has a "cfg" object. From there, resolveCmd checks config.cmd against a fixed set,
 * or works it out from kol/ugc readiness when useSourceIdDefault is set. resolveDigitalType turns
 * the raw cmd into a DigitalType after checking figure URLs, md5s, generation statuses and device
 * support. getDisplayMode, getIconUrl, getDigitalTypeCode and the background getters map that type
 * or cmd to strings and numbers, and they recompute it on every call.
 */
package app.chat4

import com.baidu.xiaoyan.chat.landing.data.DigitalType
import com.baidu.xiaoyan.chat.landing.data.FgGenerateStatus
import landing.presenter.actions.LandingInfo
import org.json.JSONArray
import org.json.JSONObject
import app.device.AppConfig2
import app.character2.CharacterModel
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import java.io.Serializable

/**
 * A digital human entry. Carries identity fields plus the parsed display config used to
 * resolve the figure type, backgrounds and scene for rendering.
 */
class PelraLix : CharacterModel(), LandingInfo  {

    // identity
    var sourceId: String = ""
    /**
     * Set from botId in parse and by setUrl; getSubtitle returns it.
     */
    var digitalId: String = ""
    /**
     * Filled from avatarUrl in parse and returned by getAvatarUrl.
     */
    var avatar: String = ""
    /**
     * The raw background that the LandingInfo getBackgroundUrl returns; backgroundUrl() instead
     * reads the config's background for the resolved cmd.
     */
    var background: String = ""
    var labelText: String = ""
    var titleText: String = ""
    var displayName: String = ""
    var subtitleText: String = ""
    var descriptionText: String = ""

    // media
    var videoUrl: String = ""
    var videoBackgroundImage: String = ""
    var imageUrl: String = ""
    var coverImage: String = ""
    var secondaryImage: String = ""
    var thumbnailUrl: String = ""
    var pictureUrl: String = ""
    /**
     * What resolveVideoBackgroundImage returns when the resolved type falls to its else branch,
     * for example SINGLE_PHOTO.
     */
    var fallbackUrl: String = ""
    var sourceUrl: String? = null
    var sourceName: String? = null
    /**
     * Returned by getLink.
     */
    var playUrl: String? = null

    /**
     * Built in parse from the character's tts voice, with an empty pitch or audio control turned
     * into null.
     */
    var pose: PoseInfo? = null
    /**
     * Returned by getType; parse sets it from "type", defaulting to 1.
     */
    var typeField: Int = 0
    var kind: Int = 0
    /**
     * Nullable; isEnabled counts null as false.
     */
    var enabled: Boolean? = false
    /**
     * Returned by getPosition.
     */
    var sortIndex: Int? = 0
    /**
     * Returned by getOrder.
     */
    var displayOrder: Int? = 0
    /**
     * The getter gets its own JVM name so that it does not clash with the getExtra() override
     * below, which returns the same value.
     */
    @get:JvmName("extraValue")
    var extra: String = ""
    var extraInfo: String = ""
    var meta: String? = null
    /**
     * Renamed for the same reason as extra, because getTag() is overridden below.
     */
    @get:JvmName("tagValue")
    var tag: String? = null
    var summary: String? = null
    var pendingAction: String = ""
    var statusInfo: String? = null
    var loaded: Boolean = false
    var checked: Boolean = false
    var expanded: Boolean = false
    var favorite: Boolean = false
    /**
     * Null until parse sees a "cfg" object. While it is null, resolveCmd gives "ball",
     * resolveDigitalType gives SINGLE_PHOTO, and the background getters give "".
     */
    var config: DigitalConfig? = null
    /**
     * Returned by getStatus.
     */
    var item: ChatMeta? = null

    var width: Int = -1
    var lastStatus: Int = -1
    var defaultInstance: Int = -1
    var useDefaultType: Int = -1

    // runtime flags
    var pinned: Boolean = false
    /**
     * When true, resolveOnlineType answers LIVE_VIS_ONLINE without any readiness check. isVisible
     * also requires it.
     */
    var liveEnabled: Boolean = false

    // raw json config (string)
    var voiceConfigJson: String = ""

    // when set, the cmd is derived from the generation status instead of the config
    var useSourceIdDefault: Boolean = false

    var editable: Boolean = true

    var styleInfo: StyleInfo? = null

    var mediaInfo: MediaInfo? = null

    var voiceInfo: DigitalVoice? = null

    var guideInfo: GuideInfo? = null

    /**
     * addPhotos puts new photos at the front of this list; getAllPhotos lists it before
     * extraPhotos.
     */
    var photoList: MutableList<String>? = null

    /**
     * getAllPhotos appends these after photoList.
     */
    var extraPhotos: MutableList<String>? = null

    var templateId: String? = null

    var motion: MotionInfo? = null

    /**
     * getLabel returns its getVideoA().
     */
    var microMotionInfo: MicroMotionVideo? = null

    var tagLabel: String = ""

    var extraConfig: ExtraConfig? = null

    // The chat page's view of the character: who owns it, its artwork, texts and backgrounds, its
    // state for this user, and what it may share.
    var ownerId: String = ""
    var characterPortrait: String = ""
    var textChatBg: String? = null
    /**
     * Parse replaces it only when "textChatBgs" is an array, taking each entry through optString.
     */
    var textChatBgs: List<String>? = null
    var bgmUrl: String? = null
    var chatUrl: String? = null
    var modelData: String? = null
    var profile: Profile? = null
    var isSubscribed: Boolean = false
    var isCollected: Boolean = false
    var isPublic: Boolean = true
    var appearance: Appearance? = null
    /** A group member's rank for speaking first: the smallest goes first; null when the group gives none. */
    var priority: Int? = null
    var albums: MutableList<String>? = null
    /**
     * Nullable; isUserEdited counts only true.
     */
    var userEdited: Boolean? = null
    var bgConfig: String? = null
    var panelConfig: String? = null
    var isFromCache: Boolean = false
    var shareVideoUrl: String? = null
    var vishumanImageUrl: String? = null
    var ballImageUrl: String? = null
    var personalities: String? = null
    var creator: Creator? = null

    /** The photos of the character's album, photoList under the album's own name. */
    val photos: MutableList<String>? get() = photoList

    // The chat presenter's names for fields and helpers of this model.
    val isOfficial: Boolean get() = isOffice

    /** The group chat presenter's name for [characterId]. */
    val id: String get() = characterId

    val characterIntro: String get() = intro

    /**
     * These wrappers only rename the resolvers below, so each call recomputes from config and the
     * device check.
     */
    fun digitalType(): DigitalType = resolveDigitalType()

    fun backgroundUrl(): String = resolveBackgroundUrl()

    fun backgroundColor(): String = getBackgroundColor()

    fun cmdType(): String = resolveCmd()

    fun isUserEdited(): Boolean = userEdited == true

    /** The backgrounds the text chat may pick from. */
    fun textChatBgList(): List<String>? = textChatBgs

    /** The kind of video a shared video of the character is ("dynamic_video", "head_image", ...). */
    fun videoType(): String? = getDisplayMode()

    fun ubcCharacterId(): String = characterId

    /** The character's part of a statistics event. */
    fun ubcExt(): JSONObject = JSONObject().put("character_id", characterId).put("is_official", if (isOffice) 1 else 0)

    /** What the character's profile says about it for the chat page. */
    class Profile : Serializable {
        var sourceLabel: String? = null
        var relation: Relation? = null
        var locked: Boolean = false

        fun isLocked(): Boolean = locked
    }

    /** The user's relation to the character, which the voice settings show. */
    class Relation(private val level: Int = 0) : Serializable {
        /**
         * Wraps the level in RelationInfo, a data class, so two infos with the same level compare
         * equal.
         */
        fun toInfo(): IChatIoc.DialogOptions = RelationInfo(level)
    }

    data class RelationInfo(val level: Int) : IChatIoc.DialogOptions, Serializable

    class Appearance : Serializable {
        var video: Video? = null
        /** How the character shows in a group chat: 1 its picture ([imageUrl]), 2 its video ([videoUrl]). */
        var type: Int? = null
        var imageUrl: String? = null
        var videoUrl: String? = null
    }

    class Video : Serializable {
        var dynamicVideo: DynamicVideoInfo? = null
    }

    /** The character's generated video: its status (1 while being made) and package. */
    class DynamicVideoInfo : Serializable {
        var status: Int = 0
        var packageName: String = ""
        var bosUrl: String = ""
        var calsaDexMd5: String = ""
    }

    class Creator(val uid: String) : Serializable

    /**
     * Missing sub-blocks stay null. Keys missing inside a present block become "" through
     * optString or 0 through optInt, so readers below test for empty values as well as null. A
     * missing "cmd" also becomes "", which resolveCmd turns into "ball". For example
     * {"cmd":"vis/kol","cfgs":{"vis":{}}} gives a vis block whose kol and ugc are both null.
     */
    fun parseConfig(json: JSONObject): DigitalConfig {
        val cfgs = json.optJSONObject("cfgs")
        val model = json.optString("model")
        val cmd = json.optString("cmd")

        // Each block is looked up once here; its absence decides below whether that part of the
        // config is null.
        val ballJson = cfgs?.optJSONObject("ball")
        val visJson = cfgs?.optJSONObject("vis")
        val visOnlineJson = cfgs?.optJSONObject("visOnline")
        val dynamicVideoJson = cfgs?.optJSONObject("dynamicVideo")

        // Some fields come from keys with other names: kol liteFigureMd5 from "liteMd5", ugc
        // liteVisStatus from "liteStatus", and ugc videoBackGroundImage from
        // "videoBackgroundImage". MicroMotionVideo.parse receives null when "microMotionVideo" is
        // absent.
        return DigitalConfig(
            model = model,
            cmd = cmd,
            cfgs = if (cfgs != null) BallConfig(
                ball = if (ballJson != null) Ball(
                    avatarUrl = ballJson.optString("avatarUrl"),
                    chatBallPackageName = ballJson.optString("chatBallPackageName")
                ) else null,
                vis = if (visJson != null) VisConfig(
                    kol = visJson.optJSONObject("kol")?.let { k ->
                        Kol(
                            figureUrl = k.optString("figureUrl"),
                            md5 = k.optString("md5"),
                            visPackageName = k.optString("visPackageName"),
                            visName = k.optString("visName"),
                            topTitle = k.optString("topTitle"),
                            backgroundColor = k.optString("backgroundColor"),
                            avatarUrl = k.optString("avatarUrl"),
                            backgroundUrl = k.optString("backgroundUrl"),
                            waitingDefaultPictureUrl = k.optString("waitingDefaultPictureUrl"),
                            type = k.optInt("type", 0),
                            microMotionVideo = MicroMotionVideo.parse(
                                k.optJSONObject("microMotionVideo")
                            ),
                            videoBackgroundImage = k.optString("videoBackgroundImage"),
                            liteFigureUrl = k.optString("liteFigureUrl"),
                            liteFigureMd5 = k.optString("liteMd5")
                        )
                    },
                    ugc = visJson.optJSONObject("ugc")?.let { u ->
                        ContentDetail(
                            figureUrl = u.optString("figureUrl"),
                            profileUrl = u.optString("profileUrl"),
                            title = u.optString("title"),
                            md5 = u.optString("md5"),
                            visStatus = u.optInt("visStatus"),
                            avatarUrl = u.optString("avatarUrl"),
                            backgroundUrl = u.optString("backgroundUrl"),
                            faceSwapperUrl = u.optString("faceSwapperUrl"),
                            videoBackGroundImage = u.optString("videoBackgroundImage"),
                            liveStatus = u.optInt("liveStatus"),
                            waitingDefaultPictureUrl = u.optString("waitingDefaultPictureUrl"),
                            type = u.optInt("type"),
                            visStatusNew = u.optInt("visStatusNew"),
                            liteFigureUrl = u.optString("liteFigureUrl"),
                            liteMd5 = u.optString("liteMd5"),
                            liteVisStatus = u.optInt("liteStatus")
                        )
                    }
                ) else null,
                visOnline = if (visOnlineJson != null) VisOnlineConfig(
                    topTitle = visOnlineJson.optString("topTitle"),
                    backgroundColor = visOnlineJson.optString("backgroundColor"),
                    avatarUrl = visOnlineJson.optString("avatarUrl"),
                    backgroundUrl = visOnlineJson.optString("backgroundUrl"),
                    waitingDefaultPictureUrl = visOnlineJson.optString("waitingDefaultPictureUrl"),
                    videoBackgroundImage = visOnlineJson.optString("videoBackgroundImage")
                ) else null,
                dynamicVideo = if (dynamicVideoJson != null) DynamicVideo(
                    figureUrl = dynamicVideoJson.optString("figureUrl"),
                    md5 = dynamicVideoJson.optString("md5"),
                    dynamicVideoPackageName = dynamicVideoJson.optString("dynamicVideoPackageName"),
                    avatarUrl = dynamicVideoJson.optString("avatarUrl"),
                    videoBackgroundImage = dynamicVideoJson.optString("videoBackgroundImage"),
                    dynamicVideoType = dynamicVideoJson.optInt("dynamicVideoType")
                ) else null
            ) else null
        )
    }

    /**
     * Parses voiceConfigJson as an array, writes both values into its first object, and stores the
     * text again. The field is assigned only after the whole block succeeds. If the text is not a
     * JSON array, or its first element is not an object, the exception is caught and the field
     * stays as it was.
     */
    fun setNameAndVoice(speakerId: String, voiceName: String) {
        // malformed voice config is ignored
        runCatching {
            voiceConfigJson = JSONArray(voiceConfigJson).apply {
                optJSONObject(0).put("speakerId", speakerId)
                optJSONObject(0).put("voiceName", voiceName)
            }.toString()
        }
    }

    /**
     * Creates the list when needed and inserts at index 0, so with [a, b] present, adding [c, d]
     * gives [c, d, a, b].
     */
    fun addPhotos(photos: List<String>) {
        if (photoList == null) photoList = mutableListOf()
        photoList?.addAll(0, photos)
    }

    /**
     * Returns a new list on each call: photoList first, then extraPhotos, keeping duplicates. It
     * is empty when both are null.
     */
    fun getAllPhotos(): List<String> {
        val result = mutableListOf<String>()
        photoList?.let { result.addAll(it) }
        extraPhotos?.let { result.addAll(it) }
        return result
    }

    /**
     * Goes by the resolved type, so a kol or ugc entry that fails its readiness checks gets
     * fallbackUrl. A ugc entry gives its image only when ugc.type is 1, otherwise "". A missing
     * block in the chain gives null.
     */
    fun resolveVideoBackgroundImage(): String? {
        return when (resolveDigitalType()) {
            DigitalType.VIS_KOL -> config?.cfgs?.vis?.kol?.videoBackgroundImage
            DigitalType.VIS_UGC -> if (config?.cfgs?.vis?.ugc?.type == 1) {
                config?.cfgs?.vis?.ugc?.videoBackGroundImage
            } else {
                ""
            }
            DigitalType.LIVE_VIS_ONLINE -> config?.cfgs?.visOnline?.videoBackgroundImage
            DigitalType.VIDEO -> config?.cfgs?.dynamicVideo?.videoBackgroundImage
            else -> fallbackUrl
        }
    }

    /**
     * Returns config.cmd only when it is one of the five known values, so for example "vis/foo",
     * "" or a null cmd all give "ball".
     */
    fun resolveCmd(): String {
        if (useSourceIdDefault) {
            return resolveCmdByStatus()
        }
        val current = config ?: return "ball"
        val cmd = current.cmd ?: "ball"
        return if (setOf("ball", "vis/kol", "vis/ugc", "visOnline", "dynamicVideo").contains(cmd)) cmd else "ball"
    }

    /**
     * Switches on the raw config.cmd, not resolveCmd, so useSourceIdDefault has no effect here.
     * Unlike getCmdDigitalType it checks readiness, so "vis/kol" with an empty visName resolves to
     * SINGLE_PHOTO.
     */
    fun resolveDigitalType(): DigitalType {
        return when (config?.cmd) {
            "vis/kol" -> resolveKolType()
            "vis/ugc" -> resolveUgcType()
            "dynamicVideo" -> DigitalType.VIDEO
            "visOnline" -> resolveOnlineType()
            else -> DigitalType.SINGLE_PHOTO
        }
    }

    /**
     * Kol and ugc share code 1. getIconUrl numbers the same types differently: "2" for online and
     * "3" for video.
     */
    fun getDigitalTypeCode(): Int {
        return when (resolveDigitalType()) {
            DigitalType.VIS_KOL, DigitalType.VIS_UGC -> 1
            DigitalType.LIVE_VIS_ONLINE -> 3
            DigitalType.VIDEO -> 2
            else -> 0
        }
    }

    // type named by the config cmd alone, without readiness checks
    fun getCmdDigitalType(): DigitalType {
        // Never falls back to SINGLE_PHOTO for a known cmd, even when that figure is not ready.
        return when (config?.cmd) {
            "vis/kol" -> DigitalType.VIS_KOL
            "vis/ugc" -> DigitalType.VIS_UGC
            "dynamicVideo" -> DigitalType.VIDEO
            "visOnline" -> DigitalType.LIVE_VIS_ONLINE
            else -> DigitalType.SINGLE_PHOTO
        }
    }

    /**
     * Prefers kol over ugc: an entry with both a kol name and package and a successful ugc status
     * gives "vis/kol". It never returns "visOnline" or "dynamicVideo", and gives "ball" when cfgs
     * is null.
     */
    fun resolveCmdByStatus(): String {
        val current = config
        if (current != null && current.cfgs != null) {
            if (getKolStatus() == 1) return "vis/kol"
            if (getUgcStatus() == 1) return "vis/ugc"
        }
        return "ball"
    }

    /**
     * Only when the cmd is status-driven, "vis/ugc", or a raw "visOnline", and a ugc block exists.
     * It maps visStatus 4 to SUCCESS, 5 to FAILED, and any other value to GENERATING, including
     * the 0 that parseConfig gives for a missing key.
     */
    fun getUgcVisStatus(): FgGenerateStatus? {
        if (useSourceIdDefault || isUgcCmd() || isLiveOnline()) {
            if (config?.cfgs?.vis?.ugc != null) {
                return when (config?.cfgs?.vis?.ugc?.visStatus) {
                    4 -> FgGenerateStatus.SUCCESS
                    5 -> FgGenerateStatus.FAILED
                    else -> FgGenerateStatus.GENERATING
                }
            }
        }
        return null
    }

    /**
     * Gives 1 when a kol block exists and neither visName nor visPackageName is empty. Unlike
     * resolveKolType, it ignores device support. Missing keys parse as "", so they give 0.
     */
    fun getKolStatus(): Int {
        if (config?.cfgs?.vis?.kol == null) return 0
        if (config?.cfgs?.vis?.kol?.visName?.isEmpty() == true) return 0
        if (config?.cfgs?.vis?.kol?.visPackageName?.isEmpty() == true) return 0
        return 1
    }

    /**
     * Same gate and mapping as getUgcVisStatus, but it reads liteVisStatus, which is parsed from
     * "liteStatus".
     */
    fun getUgcLiteStatus(): FgGenerateStatus? {
        if (useSourceIdDefault || isUgcCmd() || isLiveOnline()) {
            if (config?.cfgs?.vis?.ugc != null) {
                return when (config?.cfgs?.vis?.ugc?.liteVisStatus) {
                    4 -> FgGenerateStatus.SUCCESS
                    5 -> FgGenerateStatus.FAILED
                    else -> FgGenerateStatus.GENERATING
                }
            }
        }
        return null
    }

    /**
     * Without liveEnabled, a "visOnline" cmd resolves to kol if ready, else ugc if ready, else
     * SINGLE_PHOTO.
     */
    fun resolveOnlineType(): DigitalType {
        if (liveEnabled) {
            return DigitalType.LIVE_VIS_ONLINE
        }
        val type = resolveKolType()
        return if (type != DigitalType.VIS_KOL) resolveUgcType() else type
    }

    /**
     * Gives 1 if either the full or the lite status is SUCCESS, so visStatus 5 with liteStatus 4
     * still gives 1. A null status outside the gated cmds counts as not SUCCESS.
     */
    fun getUgcStatus(): Int {
        if (getUgcVisStatus() != FgGenerateStatus.SUCCESS && getUgcLiteStatus() != FgGenerateStatus.SUCCESS) {
            return 0
        }
        return 1
    }

    /**
     * Needs visName, visPackageName and device support. It does not look at the lite figure
     * fields.
     */
    fun resolveKolType(): DigitalType {
        if (!config?.cfgs?.vis?.kol?.visName.isNullOrEmpty()) {
            if (!config?.cfgs?.vis?.kol?.visPackageName.isNullOrEmpty() && isVisEnabled()) {
                return DigitalType.VIS_KOL
            }
        }
        return DigitalType.SINGLE_PHOTO
    }

    /**
     * Needs device support and at least one ready figure; for example, a ready lite figure with an
     * empty full figureUrl still gives VIS_UGC.
     */
    fun resolveUgcType(): DigitalType {
        return if ((!isUgcLiteReady() && !isUgcFigureReady()) || !isVisEnabled()) {
            DigitalType.SINGLE_PHOTO
        } else {
            DigitalType.VIS_UGC
        }
    }

    /**
     * Goes by resolveCmd, not the resolved type, so a kol entry that fails readiness still gets
     * its kol colour. "vis/ugc" and the other cmds give "".
     */
    fun getBackgroundColor(): String {
        return when (resolveCmd()) {
            "vis/kol" -> config?.cfgs?.vis?.kol?.backgroundColor ?: ""
            "visOnline" -> config?.cfgs?.visOnline?.backgroundColor ?: ""
            else -> ""
        }
    }

    /**
     * Also goes by resolveCmd, so readiness checks do not change which config background is
     * returned.
     */
    fun resolveBackgroundUrl(): String {
        return when (resolveCmd()) {
            "vis/kol" -> config?.cfgs?.vis?.kol?.backgroundUrl ?: ""
            "vis/ugc" -> config?.cfgs?.vis?.ugc?.backgroundUrl ?: ""
            "visOnline" -> config?.cfgs?.visOnline?.backgroundUrl ?: ""
            else -> ""
        }
    }

    fun hasSourceId(): Boolean {
        return sourceId.isNotEmpty()
    }

    /**
     * Needs both lite md5 and URL. Unlike the ugc lite check, it looks at no generation status.
     */
    fun isKolLiteReady(): Boolean {
        return config?.cfgs?.vis?.kol?.liteFigureMd5?.isNotEmpty() == true &&
            config?.cfgs?.vis?.kol?.liteFigureUrl?.isNotEmpty() == true
    }

    /**
     * All three must hold; the status part is null, so this is false, unless getUgcLiteStatus's
     * cmd gate passes.
     */
    fun isUgcLiteReady(): Boolean {
        return config?.cfgs?.vis?.ugc?.liteFigureUrl?.isNotEmpty() == true &&
            config?.cfgs?.vis?.ugc?.liteMd5?.isNotEmpty() == true &&
            getUgcLiteStatus() == FgGenerateStatus.SUCCESS
    }

    /**
     * Reads the device check on every call rather than caching it.
     */
    fun isVisEnabled(): Boolean {
        return !AppConfig2.isDeviceUnsupported()
    }

    /**
     * Needs figureUrl, md5 and a SUCCESS visStatus from getUgcVisStatus.
     */
    fun isUgcFigureReady(): Boolean {
        return config?.cfgs?.vis?.ugc?.figureUrl?.isNotEmpty() == true &&
            config?.cfgs?.vis?.ugc?.md5?.isNotEmpty() == true &&
            getUgcVisStatus() == FgGenerateStatus.SUCCESS
    }

    /**
     * Goes through resolveCmd, so under useSourceIdDefault the answer depends on kol and ugc
     * readiness.
     */
    fun isUgcCmd(): Boolean {
        return resolveCmd() == "vis/ugc"
    }

    /**
     * Uses the raw cmd with no readiness check.
     */
    fun isLiveOnline(): Boolean {
        return getCmdDigitalType() == DigitalType.LIVE_VIS_ONLINE
    }

    /**
     * Gives sourceId, like getSource; parse copies characterId into it.
     */
    override fun getTitle(): String? {
        return sourceId
    }

    override fun isPinned(): Boolean {
        return pinned
    }

    override fun getExtra(): String? {
        return extra
    }

    override fun getTag(): String? {
        return tag
    }

    override fun getTrace(): String? {
        return null
    }

    /**
     * The display mode string from getDisplayMode, such as "vis_lite" or "head_image".
     */
    override fun getCategory(): String? {
        return getDisplayMode()
    }

    override fun getOrder(): Int? {
        return displayOrder
    }

    override fun isEnabled(): Boolean {
        return enabled == true
    }

    override fun getSubtitle(): String? {
        return digitalId
    }

    override fun getStatus(): ChatMeta? {
        return item
    }

    /**
     * Gives imageUrl, not descriptionText.
     */
    override fun getDescription(): String? {
        return imageUrl
    }

    /**
     * A new one-element list of this entry on each call.
     */
    override fun getItems(): List<LandingInfo>? {
        return listOf(this)
    }

    override fun getAvatarUrl(): String? {
        return avatar
    }

    /**
     * The raw background field, not the config background that backgroundUrl() resolves.
     */
    override fun getBackgroundUrl(): String? {
        return background
    }

    override fun getType(): Int {
        return typeField
    }

    override fun getGroupId(): String? {
        return null
    }

    /**
     * Writes digitalId, which getSubtitle then returns.
     */
    override fun setUrl(id: String) {
        digitalId = id
    }

    override fun getLink(): String? {
        return playUrl
    }

    /**
     * Gives null only for DigitalType values not listed here.
     */
    override fun getIconUrl(): String? {
        return when (resolveDigitalType()) {
            DigitalType.SINGLE_PHOTO -> "0"
            DigitalType.VIS_KOL, DigitalType.VIS_UGC -> "1"
            DigitalType.LIVE_VIS_ONLINE -> "2"
            DigitalType.VIDEO -> "3"
            else -> null
        }
    }

    override fun getSource(): String? {
        return sourceId
    }

    /**
     * True only when the raw cmd is "visOnline" and liveEnabled is set.
     */
    override fun isVisible(): Boolean {
        return isLiveOnline() && liveEnabled
    }

    override fun getLabel(): String? {
        return microMotionInfo?.getVideoA()
    }

    /**
     * For example, a kol entry with a lite md5 and URL gives "vis_lite", and a video entry whose
     * dynamicVideoType is 1 gives "dynamic_video_image".
     */
    fun getDisplayMode(): String? {
        return when (resolveDigitalType()) {
            DigitalType.VIS_KOL -> if (isKolLiteReady()) "vis_lite" else "vis"
            DigitalType.VIS_UGC -> if (isUgcLiteReady()) "vis_lite" else "vis"
            DigitalType.LIVE_VIS_ONLINE -> "vis_live"
            DigitalType.VIDEO -> if (config?.cfgs?.dynamicVideo?.dynamicVideoType == 1) {
                "dynamic_video_image"
            } else {
                "dynamic_video"
            }
            else -> "head_image"
        }
    }

    fun getPosition(): Int? {
        return sortIndex
    }

    /**
     * This entry always reports itself as not a group, and the group getters below all give null.
     */
    fun isGroup(): Boolean {
        return false
    }

    fun getGroupName(): String? {
        return null
    }

    fun getGroupIcon(): String? {
        return null
    }

    fun getGroupSubtitle(): String? {
        return null
    }

    companion object {
        /**
         * The character of a chat link ("params" of the chat scheme, or the detail the page sends):
         * the character fields plus its chat settings. Null for missing or malformed JSON.
         */
        @JvmStatic
        fun parse(json: String?): PelraLix? {
            // A null input leaves parse through the inline return, and text that is not a JSON
            // object throws inside runCatching; either way the result is null.
            val obj = runCatching { JSONObject(json ?: return null) }.getOrNull() ?: return null
            // fill sets the base CharacterModel fields first, so the copies into this class's
            // names must come after it.
            return CharacterModel.parser.fill(PelraLix(), obj).apply {
                sourceId = characterId
                digitalId = botId
                // The character's voice ("tts") is the pose the duplex request reads.
                pose = tts?.let { t -> PoseInfo().apply { speakerId = t.speakerId; pitch = t.pitch.ifEmpty { null }; audioControl = t.audioCtrl.ifEmpty { null }; type = t.type } }
                avatar = avatarUrl
                background = backgroundUrl
                titleText = characterName
                displayName = characterName
                descriptionText = intro
                // A character's chat opens in text mode (1) unless its link says voice first (0).
                typeField = obj.optInt("type", 1)
                // Only the value 1 counts; a missing key reads as 0, which gives false.
                isCollected = obj.optInt("isCollected") == 1
                // An empty or missing value is stored as null, not "".
                textChatBg = obj.optString("textChatBg").ifEmpty { null }
                bgmUrl = obj.optString("bgmUrl").ifEmpty { null }
                chatUrl = obj.optString("chatUrl").ifEmpty { null }
                obj.optJSONArray("textChatBgs")?.let { list ->
                    textChatBgs = (0 until list.length()).map { list.optString(it) }
                }
                // config is replaced only when "cfg" is an object; otherwise it stays null from
                // construction.
                obj.optJSONObject("cfg")?.let { config = parseConfig(it) }
                // The has() check keeps priority null when the key is absent, because optInt alone
                // would give 0 and rank the member first.
                if (obj.has("priority")) priority = obj.optInt("priority")
                obj.optJSONObject("appearance")?.let { a ->
                    appearance = Appearance().apply {
                        // optInt gives 0 for a missing type, so a present appearance block never
                        // has a null type.
                        type = a.optInt("type")
                        imageUrl = a.optString("imageUrl").ifEmpty { null }
                        videoUrl = a.optString("videoUrl").ifEmpty { null }
                    }
                }
            }
        }

        /**
         * Another name for parse, with the same null results.
         */
        @JvmStatic
        fun fromJson(json: String?): PelraLix? = parse(json)
    }

}
