/*
 * Declares the host services the chat landing code needs: login, app and session identity, share
 * menus, voice-setting dialogs, intents and feedback. The implementation is resolved through
 * Factory. The first group of members is abstract. The second group is default methods that
 * forward presenter-facing names to those calls, sometimes with reordered or adapted arguments.
 * The companion exposes several equivalent accessors, and all of them end in Provider.getIoc.
 */
package com.baidu.xiaoyan.chat.landing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.overlay.AudioPathCallback
import app.overlay.OpenChatCallback
import app.overlay.OverlayController
import app.overlay.ShareConfig
import app.overlay.VideoLifecycleCallback
import app.tts.SpeechParams
import browser.container.BrowserContainer
import ioc.Factory
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import share.ShareModel
import share.ShareOptions
import sharemenu.CharacterInfo
import app.chat.message.ChatMessage
import chat.model.ChatInfo
import com.baidu.xiaoyan.chat.landing.presenter.AbsChatLandingPresenterImpl
import query.QueryParams


interface IChatIoc {
  fun getHostName(): String
  fun isLogin(): Boolean
  fun getAppName(): String
  fun getAppId(): Int
  fun getChannel(): String
  fun getSessionId(): String

  fun getConfig(): ShareConfig?
  fun reportStat(context: Context, campaign: String?, extra: JSONObject?)
  fun isSupported(menuId: String): Boolean
  fun hasPermission(scene: String): Boolean
  fun isEnabled(): Boolean
  fun canShow(activity: Activity?): Boolean
  fun isDebug(): Boolean
  fun getUserId(): String
  fun getStatus(characterId: String): Int
  fun isVisible(): Boolean

  fun addObserver(characterInfo: CharacterInfo)
  fun registerListener(audioPath: String, callback: AudioPathCallback)
  fun share(
    context: Context,
    characterId: String,
    characterName: String,
    shareModel: ShareModel,
    ubcModel: ShareOptions,
    menuLocation: IntArray,
    isTop: Boolean,
    browserContainer: BrowserContainer,
    onShowCallback: (() -> Unit)?,
    onDismissCallback: (() -> Unit)?
  )
  /**
   * Suspending, so it can only be called from a coroutine or another suspend function.
   */
  suspend fun fetchData(
    type: Int,
    controller: OverlayController
  ): Any?
  fun sendMessage(context: Context, characterId: String, shareModel: ShareModel)
  fun subscribe(characterId: String?, characterName: String?, params: SpeechParams)
  fun putValue(key: String?, value: String?)
  fun createChatIntent(context: Context): Intent
  /**
   * Declares JSONException so Java callers must handle it; implementations may throw it while
   * building JSON for the landing jump.
   */
  @Throws(JSONException::class)
  fun jumpToLanding(
    context: Context,
    characterId: String,
    characterName: String,
    shareBotId: String,
    shareModel: ShareModel,
    browserContainer: BrowserContainer,
    msg: String,
    shareLifecycleCallback: OverlayController
  )
  fun refresh()
  fun openChat(
    context: Context,
    characterId: String,
    isCurrentChar: Boolean,
    callback: OpenChatCallback
  )
  fun showDialog(
    fm: FragmentManager,
    characterId: String,
    isCurrentChar: Boolean,
    hasBgmMenu: Boolean,
    hasSpeedMenu: Boolean,
    hasTimbreMenu: Boolean,
    provider: DialogOptions?,
    source: String?,
    isPerson: Boolean,
    callback: ((String?, String?, Int, String?, Boolean, Int) -> Unit)?,
    onStartListener: (() -> Unit)?
  )
  fun setTag(string: String)
  fun clear()
  fun attachView(
    context: Context,
    rootView: ViewGroup,
    createVideoInfo: String,
    createVideoLifecycleCallback: VideoLifecycleCallback
  )

  fun createShareIntent(context: Context): Intent
  fun startWithData(
    activity: Context,
    showMessageFeedbackEvent: Serializable,
    share: Boolean
  )
  fun getTitle(): String
  fun getUrl(): String
  fun getIconUrl(): String

  // The chat presenters' names for the calls above.
  fun isActivityOpen(): Boolean = isLogin()
  fun isMenuItemEnabled(menuId: String): Boolean = isSupported(menuId)
  /**
   * Despite the name, this returns whatever getTitle returns.
   */
  fun getGroupDetailUrl(): String = getTitle()
  fun isGroupStatusEnabled(): Boolean = isEnabled()
  /**
   * Returns the channel string, not a separate chat identifier.
   */
  fun chatId(): String = getChannel()

  /** A query to the chat ([query], e.g. what the user said to a group): it goes to the chat page, which asks the server. */
  fun sendQuery(
    context: Context, characterId: String, botId: String, chatInfo: ChatInfo, params: QueryParams, expId: String?,
    query: String, presenter: AbsChatLandingPresenterImpl
  ) = presenter.sendMessageToFe(ChatMessage(query), System.currentTimeMillis(), params.extra)
  fun isMenuEnabled(menuId: String): Boolean = isSupported(menuId)
  fun currentPage(): String = getAppName()
  fun currentPageId(): String = getSessionId()
  fun onHighInteraction() = refresh()
  fun closeVoiceSetting() = refresh()
  fun dispatch(json: String) = setTag(json)
  fun notifyShareResult(result: String) = setTag(result)
  fun showCharacterInfo(info: CharacterInfo) = addObserver(info)
  fun isChatActivity(activity: Activity?): Boolean = canShow(activity)
  /**
   * Both intent builders below produce the same intent as createChatIntent.
   */
  fun newLandingIntent(context: Context): Intent = createChatIntent(context)
  fun newCharacterInfoIntent(context: Context): Intent = createChatIntent(context)
  fun uploadAudio(audioPath: String, callback: AudioPathCallback) = registerListener(audioPath, callback)
  fun openFeedback(context: Context, event: Serializable, share: Boolean) = startWithData(context, event, share)
  fun openCreateVideo(context: Context, rootView: ViewGroup, info: String, callback: VideoLifecycleCallback) =
    attachView(context, rootView, info, callback)
  /**
   * chatUrl is passed in the shareBotId position of jumpToLanding.
   */
  fun openShare(
    context: Context, characterId: String, characterName: String, chatUrl: String, shareModel: ShareModel,
    container: BrowserContainer, msg: String, callback: OverlayController
  ) = jumpToLanding(context, characterId, characterName, chatUrl, shareModel, container, msg, callback)
  /**
   * isLeft is forwarded as jumpToLanding's isTop argument.
   */
  fun showMenu(
    context: Context, characterId: String, characterName: String, shareModel: ShareModel, options: ShareOptions,
    menuLocation: IntArray, isLeft: Boolean, container: BrowserContainer, onShow: (() -> Unit)?, onDismiss: (() -> Unit)?
  ) = share(context, characterId, characterName, shareModel, options, menuLocation, isLeft, container, onShow, onDismiss)
  /**
   * onShow is wrapped into the six-argument result callback and ignores every value passed to it.
   * onDismiss is forwarded as onStartListener. A null onShow yields a null callback.
   */
  fun openVoiceSetting(
    fm: FragmentManager, characterId: String, isCurrentChar: Boolean, hasBgmMenu: Boolean, hasSpeedMenu: Boolean,
    hasTimbreMenu: Boolean, provider: DialogOptions?, source: String?, isPerson: Boolean,
    onShow: (() -> Unit)?, onDismiss: (() -> Unit)?
  ) = showDialog(
    fm, characterId, isCurrentChar, hasBgmMenu, hasSpeedMenu, hasTimbreMenu, provider, source, isPerson,
    onShow?.let { shown -> { _, _, _, _, _, _ -> shown() } }, onDismiss
  )

  /** What the voice-setting dialog shows next to the speed settings. */
  interface DialogOptions

  /**
   * get, getIoc and getInstance behave identically. instance returns the Provider object, and Impl
   * returns this companion, so IChatIoc.Impl.get() reaches the same implementation.
   */
  companion object {
    fun get(): IChatIoc = Provider.getIoc()
    fun getIoc(): IChatIoc = Provider.getIoc()
    fun getInstance(): IChatIoc = Provider.getIoc()
    // The chat presenters' name for the provider.
    val instance: Provider get() = Provider
    val Impl: Companion get() = this
  }

  object Provider {
    /**
     * Nothing is cached here; each call asks Factory again, so whether the same instance comes
     * back depends on Factory.getImpl.
     */
    fun getIoc(): IChatIoc = Factory.getImpl()
  }
}
