/*
 * Invoked with a channel type and an optional result callback. When sharing is on, it hands both
 * to the sheet view's shareLink; otherwise it answers the callback itself and nothing is shared.
 */
package ai.share

import android.content.Context
import app.image.ToastUtils
import org.json.JSONObject
import share.ShareModel
import sheet.BusinessParamsBuilder
import sheet.VoiceChatView

/**
 * Shares the character's link through the tapped channel; when the server turned sharing off, shows
 * its reason instead and reports the share as failed.
 */
class ShareResultHandler(
    private val shareModel: ShareModel,
    private val context: Context,
    private val sheetView: VoiceChatView
) : (Int, ((JSONObject?) -> Unit)?) -> Unit {
    override fun invoke(type: Int, callback: ((JSONObject?) -> Unit)?) {
        if (!shareModel.shareEnabled) {
            // With no reason text no toast shows, but a callback still gets the failure, with code
            // 419 and the sheet channel's source.
            shareModel.desc?.let { ToastUtils.showToastText(context, it) }
            callback?.invoke(BusinessParamsBuilder.buildFailBusinessParams(419, shareModel.desc, sheetView.channel?.source, 0, null))
            return
        }
        sheetView.shareLink(type, callback)
    }
}
