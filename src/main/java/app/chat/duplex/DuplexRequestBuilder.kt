/*
 * Assembles the JSON body of a duplex chat request from page state held in mutable fields. Callers
 * set the conversation, input type, voice flag, card, context and TTS overrides, then call
 * buildParams. buildParams fills a ChatRequest in one of two ways: for a pinned conversation it
 * adds one TTS entry per character, and otherwise it uses the first character's session context,
 * TTS settings and plugin card. It then hands the request to ChatRequest.converter. reset clears
 * most of that state so the same builder can serve another chat.
 */
package app.chat.duplex

import app.chat2.ItemList
import app.chat2.PluginAction
import app.chat2.PluginItem
import app.chat4.PelraLix
import app.duplex.log.LogFacade
import app.tts.SpeechParams
import app.tts.panel.ChatUtils
import com.baidu.searchbox.components.digitalhuman.service.tts.data.TTSManifest
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import landing.presenter.actions.LandingInfo
import org.json.JSONArray
import org.json.JSONObject
import app.params.IntegerParamsHolder
import speech.SessionIds
import tts.ImageInput
import tts.InputType
import tts.TextInput
import tts.VoiceInput
import java.io.Serializable

/**
 * Serializable so the collected request state can be passed along with the page; none of its
 * fields are guarded for use from several threads.
 */
class DuplexRequestBuilder : Serializable {
    var conversation: LandingInfo? = null
    var inputType: InputType = VoiceInput
    var voiceEnabled: Boolean = true

    // The group chat presenter's names for the two above.
    var landingModel: LandingInfo?
        get() = conversation
        set(value) { conversation = value }

    /**
     * The inverse of voiceEnabled; setting muted to true makes buildParams send chatMode 0 instead
     * of 1.
     */
    var muted: Boolean
        get() = !voiceEnabled
        set(value) { voiceEnabled = !value }

    /**
     * The landingModel property already produces a JVM setter named setLandingModel, so this
     * function is given another JVM name to avoid a signature clash; from Java it is called as
     * updateLandingModel.
     */
    @JvmName("updateLandingModel")
    fun setLandingModel(model: LandingInfo?) {
        conversation = model
    }

    /** Who handles the chat's messages for the page (a group chat's [grouplistener.GroupMessageHandler]). */
    private var messageHandler: Any? = null

    /**
     * Only stored and returned here; buildParams does not read it.
     */
    fun getMessageHandler(): Any? = messageHandler

    fun setMessageHandler(handler: Any?) {
        messageHandler = handler
    }

    /** The experiment the chat runs under, as the page's extra parameters name it ("expId"). */
    fun getExpId(): String? = extraParams?.optString("expId")?.ifEmpty { null }
    /**
     * Sent as the meta of a plugin action in the single-character branch, either with the first
     * available message card or alone.
     */
    var cardInfo: PluginItem? = null
    /**
     * When true, the content type becomes "image", the first available message card is sent as a
     * plugin, and the flag is also passed to the converter.
     */
    var autoPlay: Boolean = false
    /**
     * Supplies the expId and, after the voice speed is added to its "visOnline" object, the
     * environment's live field.
     */
    var extraParams: JSONObject? = null
    /**
     * When non-null, the session id, parent id and context are not restored from the character's
     * last message, and this object goes to the converter.
     */
    var chatContext: JSONObject? = null
    /**
     * Overrides applied last in the single-character branch, so they win over pose and
     * rich-content values.
     */
    var ttsParams: SpeechParams? = null
    var contextInfo: JSONObject? = null

    /**
     * Copied into the environment in both branches.
     */
    var scene = 0

    /**
     * Writes the speed into the "visOnline" object of the given json in place and returns that
     * same object. If "visOnline" is missing or is not an object, the exception is swallowed and
     * the json comes back unchanged. Null is returned only for a null json.
     */
    fun addVoiceSpeed(pelraLix: PelraLix?, json: JSONObject?): JSONObject?{
        if(json == null) return null
        try {
            val visOnline = json.getJSONObject("visOnline")
            visOnline.put("spd", ChatUtils.getSpeed(pelraLix))
        }catch (e : Throwable){
        }

        return json
    }

    /**
     * Returns null when no conversation is set; otherwise every call builds a fresh ChatRequest
     * and converts it.
     */
    fun buildParams(sendParams: IntegerParamsHolder?): JSONObject? {
        val info = conversation ?: return null

        val request = ChatRequest()
        // A pinned conversation sends its groupId, uses the subtitle as botId and collects a TTS
        // entry per character instead of a single tts.
        if (info.isPinned) {
            request.groupId = info.groupId
            request.botId = info.subtitle ?: ""

            val environment = Environment2()
            environment.extra = contextInfo
            environment.scene = scene
            // With no holder the send type is 0.
            environment.sendType = sendParams?.value ?: 0
            environment.chatMode = if (voiceEnabled) 1 else 0
            request.environment = environment

            request.groupTts = ArrayList()
            // Only PelraLix items take part, and a null item list gives no entries, so groupTts is
            // then sent empty.
            val items = info.getItems()?.filterIsInstance<PelraLix>() ?: emptyList()
            for (item in items) {
                var itemTts: Tts? = null
                val speakerId = item.pose?.speakerId ?: ""
                val speechParams = SpeechParams( speakerId )
                // speechParams is read after this call has been given it, so the Tts fields take
                // whatever values the object holds at that point; pitch falls back to "5" when
                // null.
                IChatIoc.getIoc().subscribe(item.sourceId ?: "", item.voiceConfigJson, speechParams)

                val pose = item.pose
                if (pose != null) {
                    val tts = Tts()
                    tts.per = speechParams.speakerId
                    tts.pit = speechParams.pitch ?: "5"
                    tts.audioCtrl = speechParams.audioControl ?: ""
                    tts.spd = ChatUtils.getSpeed(item)
                    tts.ttsId = pose.ttsId
                    tts.type = pose.type
                    itemTts = tts
                }

                // Non-empty rich-content values replace the pose's speaker, pitch and audio
                // control. When the item has no pose, itemTts is null and these assignments do
                // nothing.
                val richPose = item.pose
                if (richPose != null) {
                    val rich = richPose.richContent
                    if (rich != null) {
                        if (rich.speakerId.isNotEmpty()) itemTts?.per = rich.speakerId
                        if (rich.pitch.isNotEmpty()) itemTts?.pit = rich.pitch
                        if (rich.audioControl.isNotEmpty()) itemTts?.audioCtrl = rich.audioControl
                    }
                }

                val groupTtsList = request.groupTts ?: continue
                val groupTts = GroupTts()
                // Each character still gets an entry when it has no pose, with a null tts.
                groupTts.characterId = item.sourceId
                
                groupTts.tts = itemTts
                
                groupTtsList.add(groupTts)
            }
        } else {
            // Only the first item is used, and only if it is a PelraLix; otherwise the character
            // and bot ids are sent empty.
            val character = info.getItems()?.getOrNull(0) as? PelraLix
            request.characterId = character?.sourceId ?: ""
            request.botId = character?.digitalId ?: ""

            LogFacade.getLogger().d("DuplexData", "generateBusinessParams: h5 chatContext = $chatContext")
            // 会话上下文，接受H5传过来的指定的上下文信息。如果为空，则使用默认上下文
            if (chatContext == null) {
                // For example, data {"sessionId":"", "realParentId":"m1", "context":[...]} gives
                // an empty parentId and an empty context. If parsing throws, the fields keep
                // whatever values were already set.
                val lastMessageJson = character?.lastMessage
                if (lastMessageJson != null && lastMessageJson.isNotEmpty()) {
                    try {
                        LogFacade.getLogger().d("DuplexData", "generateBusinessParams: lastMessage=${character?.lastMessage}")
                        val json = JSONObject(lastMessageJson)
                        val jdata = json.optJSONObject("data")
                        request.sessionId = jdata?.optString("sessionId") ?: ""
                        request.parentId = jdata?.optString("realParentId") ?: ""
                        request.context = jdata?.optJSONArray("context") ?: JSONArray()
                        if (!request.sessionId.isNotEmpty()) {
                            // 如果sessionId为空，则parentId（上一条消息id，即realParentId）也为空
                            request.parentId = ""
                            // 如果sessionId为空，context上下文一定也为空
                            request.context = JSONArray()
                        }
                    } catch (ignored: Throwable) { }
                }
            }

            val speakerId = character?.pose?.speakerId ?: ""
            val pitch = character?.pose?.pitch ?: "5"
            val audioControl = character?.pose?.audioControl
            // Unlike the pinned branch, the pose's pitch and audio control are passed in as well
            // as the speaker.
            val speechParams = SpeechParams( speakerId, pitch = pitch, audioControl = audioControl )
            IChatIoc.getIoc().subscribe(request.characterId, character?.voiceConfigJson, speechParams)

            val pose = character?.pose
            if (pose != null) {
                val tts = Tts()
                tts.per = speechParams.speakerId
                tts.pit = speechParams.pitch?: "5"
                tts.audioCtrl = speechParams.audioControl?: ""
                tts.spd = ChatUtils.getSpeed(character)
                tts.ttsId = pose.ttsId
                tts.type = pose.type
                request.tts = tts
            }

            // Precedence for the single tts is pose values, then non-empty rich-content values,
            // then non-empty ttsParams values. All of these are skipped when the character has no
            // pose and request.tts is null.
            val richPose = character?.pose
            if (richPose != null) {
                val rich = richPose.richContent
                if (rich != null) {
                    if (rich.speakerId.isNotEmpty()) request.tts?.per = rich.speakerId
                    if (rich.pitch.isNotEmpty()) request.tts?.pit = rich.pitch
                    if (rich.audioControl.isNotEmpty()) request.tts?.audioCtrl = rich.audioControl
                }
            }

            if (ttsParams != null) {
                ttsParams?.let {
                    it.speakerId.takeIf{ it.isNotEmpty()}?.let { request.tts?.per = it}
                    it.pitch?.takeIf { it.isNotEmpty()}?.let { request.tts?.pit = it}
                    it.audioControl?.takeIf { it.isNotEmpty()}?.let { request.tts?.audioCtrl  = it }
                    // Any ttsParams replaces spd, using the NORMAL speed's value when no speed is
                    // given.
                    request.tts?.spd = (it.speed ?: TTSManifest.Params.VoiceSpeed.NORMAL).value.toString()
                }
            }

            val environment = Environment2()
            environment.extra = contextInfo
            environment.chatMode = if (voiceEnabled) 1 else 0
            environment.scene = scene

            // This mutates extraParams itself, so its "visOnline" object keeps the added speed
            // after the call.
            environment.live = addVoiceSpeed(character, extraParams)
            request.environment = environment

            // With autoPlay and cards present, the first card passing isAvailable becomes the
            // plugin. If none passes, no plugin is sent, and the cardInfo-only branch below is not
            // reached either.
            if (character?.item?.messageCards?.cards != null && character.item?.messageCards?.cards?.isNotEmpty() == true && autoPlay) {
                val card = character.item?.messageCards?.cards?.firstOrNull { it.isAvailable() }
                if (card != null) {
                    val store = ItemList()
                    val cardItem = PluginAction()
                    cardItem.name = card.cardId.toString()
                    cardItem.actionId = card.cardType.toString()
                    cardItem.meta = cardInfo
                    store.items.add(cardItem)
                    request.plugins = store
                }
            } else if (cardInfo != null) {
                val store = ItemList()
                val cardItem = PluginAction()
                // The cardInfo-only plugin always uses name "-1" and action "0".
                cardItem.name = "-1"
                cardItem.actionId = "0"
                cardItem.meta = cardInfo
                store.items.add(cardItem)
                request.plugins = store
            }
        }

        // Each call asks SessionIds for a key rather than reusing a stored one.
        request.model = getSessionKey()
        request.contentType = getMessageType(autoPlay, inputType)
        // The converter receives autoPlay and chatContext as well as the request itself.
        return ChatRequest.converter.toJson(request, autoPlay, chatContext)
    }

    fun getSessionKey(): String {
        return SessionIds.generate()
    }

    /**
     * When autoPlay is true the type is "image" whatever the input. Image input is sent as "text".
     */
    fun getMessageType(autoPlay: Boolean, type: InputType?): String {
        return if (autoPlay) {
            "image"
        } else when (type) {
            // Only voice input yields "voice"; a null type and any other type fall through to
            // "text".
            VoiceInput -> "voice"
            TextInput -> "text"
            ImageInput -> "text"
            else -> "text"
        }
    }

    /**
     * Restores the field defaults, but messageHandler and scene keep their values.
     */
    fun reset() {
        conversation = null
        inputType = VoiceInput
        voiceEnabled = true

        cardInfo = null

        autoPlay = false
        extraParams = null
        chatContext = null
        ttsParams = null
        contextInfo = null
    }
}
