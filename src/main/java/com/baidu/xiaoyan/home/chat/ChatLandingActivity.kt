/*
 * Runs a chat landing screen and hands its behavior to a lazily built ChatLandingPresenterImpl,
 * which gets the root and main layouts, the lifecycle and the fragment manager. onCreate sets up
 * the window before setContentView, registers the presenter as a lifecycle observer and restores
 * it from the intent extras. The presenter's source then picks the transitions and whether
 * drag-to-close is on. Every finish stops background music, dismisses the text background dialog
 * and returns result code 1 with the presenter's bot-list flag and character id.
 */
package com.baidu.xiaoyan.home.chat

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.widget.TipPopupWidget
import com.baidu.searchbox.widget.TipPopupWidget.Config.TipPopupBuilder
import com.baidu.xiaoyan.chat.landing.presenter.impl.ChatLandingPresenterImpl
import com.baidu.xiaoyan.home.view.drag.ChatLandingDragLayout
import com.wantalk.xiaoyan.R
import app.support.ChatPostRunnable
import app.calsadex.ChatSdk
import app.chat.home.ChatModeStore
import app.overlay2.OverlayHolder
import bgm.BgmService
import app.overlay.OverlayCallback
import app.throttle.ChatUbcUtils
import bridge.ChatBridge
import discovery.RefreshEvent
import audio.AudioTask
import org.json.JSONObject
import action.ActionHandler
import experiment.TabExperiment
import window.WindowHelper
import appcontext.AppContextHolder
import app.chat.textbg.dismissDialog as dismissTextBgDialog

class ChatLandingActivity : BaseActivity(), ChatBridge, AudioTask, OverlayCallback {

    /**
     * Reading presenter here builds it on first access, so this has the same ordering rule as
     * presenter.
     */
    override fun isTextMode() = !presenter.isTalkMode

    private var dragLayout: ChatLandingDragLayout? = null

    /**
     * The lazy presenter resolves rootView and mainView when it is built, so its first use must
     * come after setContentView, or findViewById finds no views and the lookup fails.
     */
    private val presenter: ChatLandingPresenterImpl by lazy {
        ChatLandingPresenterImpl(
            context = this,
            lifecycle = lifecycle,
            rootView = rootView,
            mainView = mainView,
            fm = supportFragmentManager
        ).apply {
            // When the presenter asks to finish, the soft keyboard is hidden first through
            // hideKeyboardAndFinish.
            setOnFinishListener { hideKeyboardAndFinish() }
        }
    }

    private val rootView: ConstraintLayout by lazy { findViewById(R.id.chat_landing_rl) }
    private val mainView: ConstraintLayout by lazy { findViewById(R.id.chat_landing_main_cl) }


    /**
     * Runs before setContentView in onCreate. windowInitialized is set only after the helper, the
     * status bar and immersion have all been applied.
     */
    private fun setupWindow() {
        useCustomWindow = true
        WindowHelper.apply(this)
        applyStatusBar()
        setImmersionEnabled(true)
        windowInitialized = true
    }

    private fun applyStatusBar() {
        val color = ContextCompat.getColor(this, R.color.white_FFFFFF_100)
        val widget = TipPopupWidget(this)
        val builder = TipPopupBuilder()
        // This is a non-full-screen config with a white background, no shadow and style 1, which
        // applyWidget uses for the status bar.
        builder.setFullScreen(false).setLightStatusBar(false).setShowShadow(false).setBackgroundColor(color).setStyle(1)
        widget.config = builder.build()
        applyWidget(widget)
    }

    private fun hideKeyboardAndFinish() {
        currentFocus?.let {
            // runCatching keeps a failure while hiding the keyboard from blocking finish.
            runCatching {
                ChatPostRunnable.hideSoftInput(this, it)
            }
        }
        finish()
    }

    override fun finish() {
        (ServiceManager.getService(BgmService.reference()) as BgmService?)?.stop()
        // The background sheet goes with the chat, so the next chat shows a sheet of its own.
        dismissTextBgDialog()
        // These extras go back to the caller with result code 1 on every finish path, including
        // the drag close.
        val intent = Intent().apply {
            putExtra("hasAddToBotList", presenter.hasAddToBotList())
            putExtra("characterId", presenter.getCharacterId())
        }
        setResult(1, intent)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        setContentView(R.layout.chat_landing_activity)
        ChatSdk.preload()
        lifecycle.addObserver(presenter)
        presenter.restoreFromBundle(intent.extras)
        // From the discover list the screen opens with no animation and closes by sliding out to
        // the right. From any other source it slides in from the right.
        if (presenter.currentSource() == "discover_list") {
            setPendingTransition(
                0, 0,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            overridePendingTransition(0, 0)
        } else {
            setPendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
        }
        val parent = rootView.parent
        if (parent is ViewGroup) {
            // The overlay attaches only when the root layout's parent is a ViewGroup.
            OverlayHolder.INSTANCE.attach(this, parent, null)
        }
        // Paired with TabExperiment.exit in onDestroy.
        TabExperiment.enter()

        // Drag-to-close exists only for the discover_list source. Otherwise dragLayout stays null,
        // and the pause, resume and release calls do nothing.
        if (presenter.currentSource() == "discover_list") {
            dragLayout = findViewById<ChatLandingDragLayout>(R.id.drag_layout)?.also { layout ->
                layout.setDragEnabled(true)
                layout.setOnTouchUpCallback { dragged ->
                    if (dragged) {
                        BdEventBus.getDefault().post(RefreshEvent())
                        layout.rootView.post {
                            moveToChatAndClose(layout, this@ChatLandingActivity)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TabExperiment.exit()
        dragLayout?.release()
        // Stores whether the chat ended in text mode, keyed by character id.
        ChatModeStore.setEnabled(presenter.getCharacterId(), !presenter.isTalkMode)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The presenter sees key-up events first. If it returns true, the event is consumed and
        // the default handling is skipped.
        return presenter.handleKeyDown(keyCode, event) || super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        dragLayout?.pause()
    }

    override fun onResume() {
        super.onResume()
        dragLayout?.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Drop the saved fragment state so fragments are not restored on recreation
        outState.putParcelable("android:support:fragments", null)
    }

    /**
     * Makes the root view transparent and tells the presenter about the drag close. It then
     * reports a "move" click tagged voice_chat or text_chat with the character id, finishes with
     * no exit animation and notifies ActionHandler with the application context.
     */
    private fun moveToChatAndClose(
        dragLayout: ChatLandingDragLayout,
        chatLandingActivity: ChatLandingActivity
    ) {
        dragLayout.rootView.alpha = 0f
        chatLandingActivity.presenter.onDragClose()
        val chatType = if (chatLandingActivity.presenter.isTalkMode) "voice_chat" else "text_chat"
        val extJson = JSONObject().apply {
            put("character_id", chatLandingActivity.presenter.getCharacterId())
        }
        ChatUbcUtils.reportClick(value = "move", source = chatType, ext = extJson)
        chatLandingActivity.finish()
        chatLandingActivity.overridePendingTransition(0, 0)
        ActionHandler.onLandingClosed(AppContextHolder.getAppContext())
    }
}
