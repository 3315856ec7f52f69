/*
 * Builds and shows the share sheet for a character. fetchShareConfig requests the character's
 * share config from the server and turns the response into a ShareModel. showShareDialog then
 * builds a VoiceChatView carrying link info from that model, attaches the share, click and
 * selection handlers, and shows the view inside a ShareSheetDialog.
 */
package ai.share

import android.content.Context
import androidx.core.content.ContextCompat
import app.config3.HttpClient
import app.config3.ResponseResult
import app.config3.UrlBuilder
import link.ChannelInfo
import link.LinkInfo
import link.LinkInfoFactory
import link.LinkParams
import share.ShareModel
import share.ShareOptions
import shareconfig.ShareConfigParser
import sheet.ShareSheetDialog
import sheet.SheetBinder
import sheet.SheetItem
import sheet.SheetItemFactory
import sheet.VoiceChatView
import com.wantalk.xiaoyan.R

object ChatShareUtils {

fun bindClickHandler(sheetView: VoiceChatView, context: Context) {
    SheetBinder.setItemClickListener(sheetView, ShareClickListener(context, sheetView))
}

fun bindShareHandler(
    sheetView: VoiceChatView,
    context: Context,
    shareModel: ShareModel
) {
    sheetView.shareHandler = ShareResultHandler(shareModel, context, sheetView)
}

fun bindResultListener(
    sheetView: VoiceChatView,
    characterId: String,
    shareOptions: ShareOptions?
) {
    sheetView.selectListener = ShareSelectListener(shareOptions, characterId)
}

fun buildShareOptions(sheetView: VoiceChatView, context: Context): ArrayList<SheetItem> {
    // Only channels at indices 0, 1 and 3 are offered, each paired with its own icon, and index 2
    // is skipped.
    return arrayListOf(
        SheetItemFactory.create(sheetView.channelAt(0), ContextCompat.getDrawable(context, R.drawable.icon_chat_share_friends)),
        SheetItemFactory.create(sheetView.channelAt(1), ContextCompat.getDrawable(context, R.drawable.icon_chat_share_social_media)),
        SheetItemFactory.create(sheetView.channelAt(3), ContextCompat.getDrawable(context, R.drawable.icon_chat_share_link))
    )
}

/**
 * 拉取分享配置
 *
 * @param characterId 角色Id
 */
suspend fun fetchShareConfig(characterId: Int): ShareModel? {
    // The result stays null on a failure whose errorNo is not 419, and on a result that is neither
    // success nor failure.
    var shareModel: ShareModel? = null
    HttpClient.request(
        UrlBuilder.build("/api/xiaoyan/character/shareconfig"),
        mapOf("characterId" to characterId)
    ).run {
        when {
            isSuccess -> {
                // The success value is cast to String, parsed as JSON, and then converted to a
                // model.
                shareModel =
                    ShareConfigParser.toShareModel(ShareConfigParser.parseJson(value as String))
            }

            isFailure -> {
                (value as ResponseResult.FailureResponse).apply {
                    // Error 419 gives a disabled model that carries the server's error message as
                    // desc. The caller therefore gets that message instead of null.
                    if (errorNo == 419) {
                        shareModel = ShareModel(shareEnabled = false, desc = errorMsg)
                    }
                }
            }
        }
    }
    return shareModel
}

/**
 * 显示分享弹窗
 *
 * @param context 上下文
 * @param characterId 角色Id
 * @param shareModel 分享配置
 * @param shareOptions 分享选项
 */
fun showShareDialog(
    context: Context,
    characterId: String,
    shareModel: ShareModel,
    shareOptions: ShareOptions?
) {
    val shareSheetView = VoiceChatView(context, 2, ChannelInfo("chat_landing"))
    // The link info and all three listeners are set on the view before the dialog is created and
    // shown.
    shareSheetView.setLinkInfo(buildShareContent(shareModel = shareModel))
    bindShareHandler(shareSheetView, context, shareModel)
    bindClickHandler(shareSheetView, context)
    bindResultListener(shareSheetView, characterId, shareOptions)
    val chatShareSheetDialog = ShareSheetDialog(context, shareSheetView)
    chatShareSheetDialog.show()
}

fun buildShareContent(shareModel: ShareModel): LinkInfo {
    // When linkData is null, every LinkParams field passed below is null.
    val linkData = shareModel.linkData
    return LinkInfoFactory.create(
        shareModel.shareUrl,
        shareModel.title,
        shareModel.content,
        shareModel.imageUrl,
        shareModel.effect,
        LinkParams(linkData?.xdata, linkData?.sign, linkData?.avatar, linkData?.code)
    )
}
}
