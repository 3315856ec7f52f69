package com.baidu.xiaoyan.chat.landing.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.overlay.ChatDataSourceImpl
import app.overlay.ChatPostRunnable
import app.overlay.OverlayController
import app.overlay.OverlayListener
import app.overlay.ShareConfig
import app.tts.SpeechParams
import browser.container.BrowserContainer
import ioc.Factory
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import share.ChatBridge
import share.ShareModel
import share.ShareOptions

/**
 * Contract the host side implements; callers reach it through Provider.
 */
interface IChatIoc {
  fun getHostName(): String
  fun isLogin(): Boolean
  fun getAppName(): String
  fun getAppId(): Int
  fun getChannel(): String
  fun getSessionId(): String

  /**
   * Null when no share config is available.
   */
  fun getConfig(): ShareConfig?
  fun reportStat(context: Context, event: String, extData: JSONObject)
  fun isSupported(httpRoot: String): Boolean
  fun hasPermission(permission: String): Boolean
  fun isEnabled(): Boolean
  fun canShow(activity: Activity): Boolean
  fun isDebug(): Boolean
  fun getUserId(): String
  fun getStatus(appid: String): Int
  fun isVisible(): Boolean

  fun addObserver(listener: ChatBridge)
  fun registerListener(agentName: String, listener: OverlayListener)
  fun share(
    context: Context,
    shareArgs: String,
    agentName: String,
    imageShareData: ShareModel,
    textShareData: ShareOptions,
    procParams: IntArray,
    hasRes: Boolean,
    overlayContainer: BrowserContainer,
    positiveBlock: () -> Unit,
    negativeBlock: () -> Unit
  )
  /**
   * Must be called from a coroutine. The result is untyped and may be null, so callers cast and
   * null-check it.
   */
  suspend fun fetchData(
    retryCount: Int,
    controller: OverlayController
  ): Any?
  fun sendMessage(context: Context, message: String, disableJump: ShareModel)
  fun subscribe(inCmd: String, background: String, background2: SpeechParams)
  fun putValue(key: String, postData: String)
  fun createChatIntent(context: Context): Intent
  /**
   * Declared for Java callers; Kotlin callers are not forced to catch it.
   */
  @Throws(JSONException::class)
  fun jumpToLanding(
    context: Context,
    sharePath: String,
    source: String,
    chatAppName: String,
    wpParams: ShareModel,
    procParams: BrowserContainer,
    appId: String,
    chatAppId: OverlayController
  )
  fun refresh()
  fun openChat(
    context: Context,
    url: String,
    isVoiceChat: Boolean,
    speechListener: ChatPostRunnable
  )
  fun showDialog(
    fragmentManager: FragmentManager, shareArgs: String,
    title: Boolean,
    desc: Boolean,
    positiveText: Boolean,
    negativeText: Boolean,
    model: DialogOptions,
    extraParams: String?,
    isDarkMode: Boolean,
    positiveBlock: (
      String,
      String,
      String,
      String,
      String,
      String
    ) -> Unit?,
    negativeBlock: () -> Unit
  )
  fun setTag(string: String)
  fun clear()
  fun attachView(
    activity: Context,
    container: ViewGroup,
    shareArgs: String,
    imageShareData: ChatDataSourceImpl
  )

  fun createShareIntent(context: Context): Intent
  fun startWithData(
    context: Context,
    shareArgs: Serializable,
    isVoiceChat: Boolean
  )
  fun getTitle(): String
  fun getUrl(): String
  fun getIconUrl(): String

  object Provider {
    /**
     * Each call asks Factory for the implementation; nothing is cached here.
     */
    fun getIoc(): IChatIoc = Factory.getImpl()
  }
}
