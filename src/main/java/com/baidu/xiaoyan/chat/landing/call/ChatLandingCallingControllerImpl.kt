/*
 * Drives a calling overlay that appears before a chat opens. It fades the overlay in and out,
 * fills in the character's name and avatar, and runs two timers whose lengths come from remote
 * config. Two flags, dismissed and minDurationPassed, are shared with the main-thread handler's
 * delayed callbacks. Call setCharacterModel before fetchDetail so the loader gets the real id.
 * After dismiss, isShowing is false, so any timer that still fires does nothing.
 */
package com.baidu.xiaoyan.chat.landing.call

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import calling.InputModeBridge
import app.character2.CharacterModel
import app.chat4.PelraLix
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import com.baidu.xiaoyan.chat.landing.data.ChatLandingCallingConfig
import config.ConfigStore
import loader.DetailLoader
import app.duplex.log.LogFacade

open class ChatLandingCallingControllerImpl(private val context: Context) : InputModeBridge {
    /**
     * The view is built on first access. The hang-up lambda reads hangupCallback only when tapped,
     * so a callback set later still takes effect.
     */
    val callingView: ChatLandingCallingView by lazy {
        ChatLandingCallingView(context).apply {
            isClickable = true
            setOnHangupCallback { hangupCallback?.invoke() }
        }
    }
    private var characterModel: CharacterModel? = null
    /**
     * Never reset to false, so once dismissed this controller always reports not showing.
     */
    private var dismissed = false
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var hangupCallback: (() -> Unit)? = null
    /**
     * Set only by the least-duration timer and never cleared.
     */
    private var minDurationPassed = false

    /** The calling entry: the chat is shown once the figure answers (false: the text entry). */
    var autoStart = true

    /** Whether the chat switches to voice input when the overlay goes. */
    var switchToTalkOnHide = false

    private var enterAnimEnabled = true
    private var stateListener: ((Boolean) -> Unit)? = null

    /** Off: the overlay appears at once instead of fading in. */
    fun setEnterAnimEnabled(enabled: Boolean) {
        enterAnimEnabled = enabled
    }

    /** Told when the overlay appears (true) and when it goes (false). */
    fun setOnStateListener(listener: ((Boolean) -> Unit)?) {
        stateListener = listener
    }

    companion object {}

    override fun onCreate() {
    }

    override fun onDestroy() {
        // Removes both pending timeout runnables so neither fires after destroy.
        handler.removeCallbacksAndMessages(null)
        callingView.stopAnimation()
    }

    override fun onPause() {
        callingView.stopAnimation()
    }

    override fun onResume() {
        if (isShowing()) {
            callingView.startAnimation()
        }
    }

    override fun getView(): View {
        return callingView
    }

    override fun isMinDurationPassed(): Boolean {
        return minDurationPassed
    }

    override fun isShowing(): Boolean {
        // The dismissed check matters during the 240 ms fade-out, while the view is still attached
        // and visible.
        return callingView.parent != null && callingView.visibility == View.VISIBLE && !dismissed
    }

    override fun show(onAnimEndCallback: () -> Unit) {
        // The listener hears true before any fade starts.
        stateListener?.invoke(true)
        if (!enterAnimEnabled) {
            callingView.alpha = 1.0f
            // Posted so the callback is always asynchronous, as on the animated path.
            callingView.post { onAnimEndCallback.invoke() }
            return
        }
        callingView.alpha = 0.0f
        callingView.post {
            callingView.animate().alpha(1.0f).setDuration(240L).setInterpolator(LinearInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        callingView.post { onAnimEndCallback.invoke() }
                    }
                }).start()
        }
    }

    override fun dismiss() {
        // Set before anything else so a timer that runs during the fade sees the overlay as not
        // showing.
        dismissed = true
        stateListener?.invoke(false)
        handler.removeCallbacksAndMessages(null)
        callingView.stopAnimation()
        callingView.animate().alpha(0.0f).setDuration(240L).setInterpolator(LinearInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // The view is only hidden, not detached from its parent.
                    callingView.post { callingView.visibility = View.GONE }
                }
            }).start()
    }

    override fun fetchDetail(callback: ((CharacterModel?) -> Unit)?) {
        // With no model set, an empty id is passed to the loader.
        val id = characterModel?.characterId ?: ""
        DetailLoader.load(id, {
            LogFacade.getLogger().d("ChatLandingCallingController", "detail scheme is " + it.scheme)
            val params = UnitedSchemeUtility.getParams(Uri.parse(it.scheme).toString())["params"]
            val model = PelraLix.parse(params)
            // A missing or invalid parse gives the caller null and leaves the view's data
            // unchanged.
            if (model != null && model.isValid()) {
                callingView.setData(model.characterName, model.avatarUrl)
                callback?.invoke(model)
            } else {
                callback?.invoke(null)
            }
        }, {
            callback?.invoke(null)
        })
    }

    override fun scheduleTimeouts(onLeastDuration: (() -> Unit)?, onMostDuration: (() -> Unit)?) {
        val rawConfig = ConfigStore.getValue("chatConf", "midPage")
        // If parsing yields null, the defaults of 3 s and 6 s apply.
        val config = ChatLandingCallingConfig.parseJson(rawConfig)
        LogFacade.getLogger().d("ChatLandingCallingController", "config is $rawConfig")
        handler.postDelayed({
            // Set even when the overlay is no longer showing; only the callback depends on
            // isShowing.
            minDurationPassed = true
            val showing = isShowing()
            LogFacade.getLogger().d("ChatLandingCallingController", "onLeastDuration isShowing $showing")
            if (showing && onLeastDuration != null) {
                onLeastDuration.invoke()
            }
        }, ((config?.miniTime ?: 3.0f) * 1000).toLong())
        // The two timers are independent, so a maxTime below miniTime makes this one fire first.
        handler.postDelayed({
            val showing = isShowing()
            LogFacade.getLogger().d("ChatLandingCallingController", "onMostDuration isShowing $showing")
            if (showing && onMostDuration != null) {
                onMostDuration.invoke()
            }
        }, ((config?.maxTime ?: 6.0f) * 1000).toLong())
    }

    override fun setCharacterModel(characterModel: CharacterModel) {
        this.characterModel = characterModel
        // Fills the view at once; a later successful fetchDetail overwrites it.
        callingView.setData(characterModel.characterName, characterModel.avatarUrl)
    }

    override fun setHangupCallback(callback: (() -> Unit)?) {
        this.hangupCallback = callback
    }
}
