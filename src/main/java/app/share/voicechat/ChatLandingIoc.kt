/*
 * Implements IChatIoc for the chat landing screens. Most members return fixed values or do
 * nothing. The others start activities, post a clear event, read the saved voice speed, or pass
 * share actions to the one VoiceShareController held in delegate. Speed lookups are keyed by the
 * ConnectionMonitor source ID plus the character ID. When that source ID is null, getStatus falls
 * back to normal speed and subscribe leaves the speech params unchanged.
 */
package app.share.voicechat

import android.app.Activity
import android.content.Context
import android.content.Intent
import ai.share.ChatShareUtils
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.chat.web.ChatUrls
import appcontext.AppContextHolder
import app.event.ChatEvent
import share.ShareModel
import share.ShareOptions
import sharemenu.CharacterInfo
import app.overlay.AlbumRouter
import app.overlay.AudioPathCallback
import app.overlay.OpenChatCallback
import app.overlay.OverlayController
import app.overlay.ShareConfig
import app.overlay.VideoLifecycleCallback
import app.throttle.ChatUbcUtils
import app.tts.SpeechParams
import app.tts2.VoiceSpeedDialog
import app.tts2.VoiceSpeedStore
import account.ConnectionMonitor
import com.baidu.searchbox.components.digitalhuman.service.tts.data.TTSManifest
import browser.container.BrowserContainer
import com.baidu.android.util.android.ActivityUtils
import com.baidu.newapp.tts.VoiceSpeed
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.baidu.xiaoyan.chat.landing.micromotion.MicroVideoPreviewActivity
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import com.baidu.xiaoyan.home.chat.ChatGroupLandingActivity
import com.baidu.xiaoyan.profile.chat.CharacterProfileActivity
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class ChatLandingIoc : IChatIoc {

    companion object;

    /**
     * isLogin, jumpToLanding, share and sendMessage all use this single controller instance, so
     * state it keeps is shared between them.
     */
    private var delegate = VoiceShareController()

    override fun createChatIntent(context: Context): Intent {
        return Intent(context, ChatLandingActivity::class.java)
    }

    /**
     * The match is exact and case-sensitive. Only these four menu IDs return true, and any other
     * ID, such as "switchbgm", returns false.
     */
    override fun isSupported(menuId: String): Boolean {
        return when (menuId) {
            "switchBgm",
            "text_chat_bg_setting",
            "voice_speech_panel",
            "clearHistory" -> true
            else -> false
        }
    }

    override fun clear() {
        // Posts the ChatEvent object itself rather than a new instance. Whatever clearing happens
        // is left to subscribers of that event.
        BdEventBus.getDefault().post(ChatEvent)
    }


    /**
     * For example, with a source ID "s" this returns the speed saved for ("s", characterId). With
     * no source ID it returns VoiceSpeed.NORMAL.value.
     */
    override fun getStatus(characterId: String): Int {
        return ConnectionMonitor.instance.getSourceId()?.let {
            VoiceSpeedStore.getSavedSpeed(it, characterId)
        } ?: VoiceSpeed.NORMAL.value
    }

    override fun showDialog(
        fm: FragmentManager,
        characterId: String,
        isCurrentChar: Boolean,
        hasBgmMenu: Boolean,
        hasSpeedMenu: Boolean,
        hasTimbreMenu: Boolean,
        provider: IChatIoc.DialogOptions?,
        source: String?,
        isPerson: Boolean,
        callback: ((String?, String?, Int, String?, Boolean, Int) -> Unit)?,
        onStartListener: (() -> Unit)?
    ) {
        // Only characterId, isPerson and onStartListener reach the dialog. The flags, provider,
        // source and callback are ignored. The dialog is shown under the tag
        // "voice_set_panel_dialog".
        VoiceSpeedDialog(characterId, isPerson, onStartListener)
            .show(fm, "voice_set_panel_dialog")
    }

    override fun subscribe(
        characterId: String?,
        characterName: String?,
        params: SpeechParams
    ) {
        // A null or empty character ID returns before any lookup, so params.speed keeps whatever
        // value it already had.
        if (characterId.isNullOrEmpty()) return
        ConnectionMonitor.instance.getSourceId()?.let {
            val speed = VoiceSpeedStore.getSavedSpeed(
                it,
                characterId
            )
            // The stored value goes through speedConverter.toSpeed before it is assigned, rather
            // than being copied into params.speed directly.
            params.speed = TTSManifest.Params.speedConverter.toSpeed(speed)
        }
    }

    override fun getHostName(): String {
        return "wenxiaoyan"
    }

    override fun isEnabled(): Boolean = true

    override fun refresh() {}

    override fun isVisible(): Boolean {
        return true
    }

    override fun isDebug(): Boolean = true

    override fun isLogin(): Boolean {
        // Returns the delegate's entryEnabled flag; no account or session check happens here.
        return delegate.entryEnabled
    }

    override fun getUserId(): String {
        return ChatUrls.chatUrl()
    }

    override fun getTitle(): String {
        return ChatUrls.groupDetailUrl()
    }

    override fun getChannel(): String {
        return ChatUrls.groupChatUrl()
    }

    override fun setTag(msg: String) {}

    override fun getIconUrl(): String {
        return "wxy"
    }

    override fun getSessionId(): String {
        return ""
    }

    override fun getUrl(): String {
        return "7554"
    }

    /**
     * A new ShareConfig is built on each call, so a caller that changes the returned object does
     * not affect later calls.
     */
    override fun getConfig(): ShareConfig {
        val config = ShareConfig()
        config.setAdReleaseId("YOUR_RELEASE_APP_ID")
        config.setAdDebugId("YOUR_DEBUG_APP_ID")
        config.setLicense("idl-license_vk_virtual.android")
        return config
    }

    /**
     * Also true for subclasses of ChatLandingActivity. A null activity fails the is-check and
     * gives false.
     */
    override fun canShow(activity: Activity?): Boolean  = activity is ChatLandingActivity

    override fun startWithData(activity: Context, showMessageFeedbackEvent: Serializable, share: Boolean) {

    }

    /**
     * The annotation declares JSONException for Java callers. characterName and shareBotId are
     * accepted but not forwarded.
     */
    @Throws(JSONException::class)
    override fun jumpToLanding(
        context: Context,
        characterId: String,
        characterName: String,
        shareBotId: String,
        shareModel: ShareModel,
        browserContainer: BrowserContainer,
        msg: String,
        shareLifecycleCallback: OverlayController
    ) {
        delegate.shareWithMessage(context, characterId, shareModel, browserContainer, msg, shareLifecycleCallback)
    }

    override fun share(context: Context, characterId: String, characterName: String, shareModel: ShareModel, ubcModel: ShareOptions, menuLocation: IntArray, isTop: Boolean, browserContainer: BrowserContainer, onShowCallback: (() -> Unit)?, onDismissCallback: (() -> Unit)?) {
        // Menu position, isTop, the container and both callbacks are dropped, so onShowCallback
        // and onDismissCallback are never invoked from here.
        delegate.shareCharacter(context, characterId, shareModel, ubcModel)
    }

    override fun reportStat(context: Context, campaign: String?, extra: JSONObject?) {
        // Opens the album first and then reports the show event. campaign and extra may be null
        // and are passed through unchanged.
        AlbumRouter.getInstance().open(context)
        ChatUbcUtils.reportShow(from = "voice_chat", type = "album_list", value = campaign, ext = extra)
    }

    override fun registerListener(audioPath: String, callback: AudioPathCallback) {}

    override suspend fun fetchData(type: Int, controller: OverlayController) {
        // Suspends while fetchShareConfig runs, then stores its result on the controller passed
        // in.
        controller.setShareModel(ChatShareUtils.fetchShareConfig(type))
    }

    override fun openChat(
        context: Context,
        characterId: String,
        isCurrentChar: Boolean,
        callback: OpenChatCallback
    ) {

    }

    override fun putValue(key: String?, value: String?) {
        // Uses the application context rather than an activity. key becomes the background image
        // URL and value the video URL, and null values go through as null extras.
        val ctx = AppContextHolder.getAppContext()
        val intent = Intent(ctx, MicroVideoPreviewActivity::class.java)
        intent.putExtra("video_preview_bg_image_url", key)
        intent.putExtra("video_preview_url", value)
        ActivityUtils.startActivitySafely(ctx, intent)
    }

    override fun sendMessage(context: Context, characterId: String, shareModel: ShareModel) {
        // Unlike share, this calls shareCharacter without an options argument.
        delegate.shareCharacter(context, characterId, shareModel)
    }

    override fun addObserver(characterInfo: CharacterInfo) {
        // Like putValue, this starts the activity from the application context through
        // startActivitySafely. It tags the launch with source "chat".
        val ctx = AppContextHolder.getAppContext()
        val intent = Intent(ctx, CharacterProfileActivity::class.java)
        intent.putExtra("characterId", characterInfo.characterId)
        intent.putExtra("source", "chat")
        ActivityUtils.startActivitySafely(ctx, intent)
    }

    override fun getAppName(): String {
        return "xiaoyan"
    }

    override fun getAppId(): Int = 2

    override fun attachView(
        context: Context,
        rootView: ViewGroup,
        createVideoInfo: String,
        createVideoLifecycleCallback: VideoLifecycleCallback
    ) {
    }

    override fun hasPermission(scene: String): Boolean = true

    /**
     * Opens group landing, while createChatIntent opens single-chat landing.
     */
    override fun createShareIntent(context: Context): Intent {
        return Intent(context, ChatGroupLandingActivity::class.java)
    }
}
