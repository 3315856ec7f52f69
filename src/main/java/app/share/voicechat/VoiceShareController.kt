/*
 * Reads an entry switch from the "shareControl" config when constructed and registers a reload
 * action so later config reloads refresh it. shareWithMessage builds a frame with a dismiss header
 * at the top and a share sheet at the bottom. It wires the sheet to a browser panel and the
 * overlay callback, shows it, and hands the frame to the overlay. shareCharacter opens the share
 * dialog through ChatShareUtils instead.
 */
package app.share.voicechat

import ai.share.ChatShareUtils
import ai.share.ShareSheet
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.newapp.utils.NewBrowseDispatcher
import app.overlay.OverlayController
import app.overlay.ShareResourceApi
import browser.container.BrowserContainer
import com.baidu.android.util.devices.DeviceUtils
import org.json.JSONObject
import share.ShareModel
import share.ShareOptions
import sheet.VoiceChatView
import com.wantalk.xiaoyan.R

class VoiceShareController {
    /**
     * Only loadShareControl writes this, so it stays false until a loaded config sets entryEnable
     * to the string "1".
     */
    var entryEnabled = false
        private set

    init {
        loadShareControl()
        ShareResourceApi.ResConfig.getInstance().registerReloadAction(ShareInitAction(this))
    }

    fun loadShareControl() {
        ShareResourceApi.ResConfig.getInstance().getResourceString("shareControl", null)?.let {
            // A missing config leaves the flag unchanged, and malformed JSON is caught by
            // runCatching, which also leaves it unchanged. For example, {"entryEnable":"1"} sets
            // it true, while "0" or a missing key sets it false.
            runCatching {
                entryEnabled = JSONObject(it).optString("entryEnable") == "1"
            }
        }
    }

    private fun createBrowserPanel(
        context: Context,
        characterId: String,
        browserContainer: BrowserContainer,
        lifecycleCallback: OverlayController?
    ): ShareBrowserPanel? {
        // Returns null when the container has no "newbrowse" dispatcher of type
        // NewBrowseDispatcher, which leaves the sheet without a listener.
        val newBrowse = browserContainer.getDispatcher("newbrowse") as? NewBrowseDispatcher ?: return null
        return ShareBrowserPanel(this, context, browserContainer, newBrowse, null, characterId, lifecycleCallback)
    }

    private fun showVoicePanel(
        context: Context,
        characterId: String,
        model: ShareModel,
        browserContainer: BrowserContainer,
        msg: String,
        lifecycleCallback: OverlayController
    ) {
        val container = FrameLayout(context)
        val voiceShareHeader = LayoutInflater.from(context).inflate(R.layout.voice_share_header, null)
        voiceShareHeader.findViewById<TextView>(R.id.voice_share_dismiss_btn).setOnClickListener {
            lifecycleCallback.onHide()
        }
        // The header is pinned to the top just below the status bar.
        container.addView(
            voiceShareHeader,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.TOP
                it.topMargin = DeviceUtils.ScreenInfo.getStatusBarHeight()
            }
        )
        val shareSheet = ShareSheet(context)
        shareSheet.listener = createBrowserPanel(context, characterId, browserContainer, lifecycleCallback)
        val sheetView = shareSheet.createShareSheet(null, null, "voice_chat")
        // Notify the callback only when the share result reports success
        sheetView.shareResultListener = VoiceChatView.OnShareResultListener { success, _ ->
            if (success) {
                lifecycleCallback.onShareSuccess()
            }
        }
        // The sheet content is pinned to the bottom under the same size rules.
        container.addView(
            sheetView.getContentView(),
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also { it.gravity = Gravity.BOTTOM }
        )
        // Filtering is skipped when the model has no item list.
        model.items?.let { shareSheet.filterItems(it) }
        shareSheet.setParams(msg)
        sheetView.show()
        // onShow runs before the frame is attached. When the overlay invokes the
        // ShareReleaseAction passed with the frame, it calls onRelease on the sheet's listener.
        lifecycleCallback.onShow()
        lifecycleCallback.attachView(container, ShareReleaseAction(shareSheet))
    }

    fun shareWithMessage(
        context: Context,
        characterId: String,
        shareModel: ShareModel,
        browserContainer: BrowserContainer,
        msg: String,
        shareLifecycleCallback: OverlayController
    ) {
        showVoicePanel(context, characterId, shareModel, browserContainer, msg, shareLifecycleCallback)
    }

    fun shareCharacter(
        context: Context,
        characterId: String,
        shareModel: ShareModel,
        shareOptions: ShareOptions? = null
    ) {
        // Uses the dialog path instead of the overlay panel; shareOptions defaults to null.
        shareWithModel(context, characterId, shareModel, shareOptions)
    }

    private fun shareWithModel(
        context: Context,
        characterId: String,
        model: ShareModel,
        shareOptions: ShareOptions?
    ) {
        ChatShareUtils.showShareDialog(context, characterId, model, shareOptions)
    }
}
