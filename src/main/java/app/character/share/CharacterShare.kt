/*
 * Loads a character's share material from the server, turns the JSON into a CharacterShareModel,
 * keeps it only if it passes validation, and shows it in a SharePanelController inside a bottom
 * sheet. There are two entry paths. showShareDialog takes a model the caller already has and sets
 * it as material at once. showShareDialogLazy instead installs a loader callback that runs
 * ShareCheckAction on the main dispatcher.
 */
package app.character.share

import android.content.Context
import androidx.core.content.ContextCompat
import app.auth.AppIdentity
import app.auth.AuthParams
import app.auth.PayCallbacksHolder
import app.auth.ShareData
import app.character.share.CharacterShareModel.MiniProgram
import app.config.ApiUrl
import app.config.HttpClient
import app.config.ResponseResult
import app.share.ShareBottomSheetDialog
import app.share.SharePanelController
import app.share.ShareItem
import app.share.buildStyle
import app.share.shareItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Returns null when a request fails with any code other than 419, and when a success body fails
 * parsing or validation. A 419 failure gives a model with sharing turned off.
 */
suspend fun fetchShareInfo(characterId: Int): CharacterShareModel? {
    val result = HttpClient.request(
        url = ApiUrl.build("/api/assistant/character/shareInfo"),
        params = mapOf("characterId" to characterId),
    )

    var shareModel: CharacterShareModel? = null
    if (result.isSuccess) {
        shareModel = validateShareModel(parseShareModel(result.value as String?))
    }
    if (result.isFailure) {
        val failure = result.value as ResponseResult.FailureResponse
        // Error 419 yields a model that disables sharing and carries the server message
        if (failure.code == 419) {
            shareModel = CharacterShareModel(isSupportShare = false, errmsg = failure.message)
        }
    }

    return shareModel
}

private fun parseShareModel(data: String?): CharacterShareModel? {
    // A null or blank body gives null before any JSON parsing.
    if (data == null || data.isBlank()) return null
    // Malformed JSON throws inside runCatching, and getOrNull turns that into null.
    val parsed = runCatching {
        val obj = JSONObject(data)
        // optInt gives 0 when errno is absent, so a body with no errno is read as a success.
        val errno = obj.optInt("errno")
        when (errno) {
            0 -> {
                // Because runCatching is inline, this return exits parseShareModel itself with
                // null. A success body without a data object therefore yields no model.
                val dataObj = obj.optJSONObject("data") ?: return null
                val miniObj = dataObj.optJSONObject("mnpInfo")
                // When mnpInfo is absent, miniProgram stays null, and a shareable model then fails
                // validation.
                val miniProgram = miniObj?.let {
                    MiniProgram(
                        webpageUrl = it.optString("webpageUrl"),
                        userName = it.optString("userName"),
                        path = it.optString("path"),
                        cover = it.optString("coverUrl")
                    )
                }
                CharacterShareModel(
                    cover = dataObj.optString("coverUrl"),
                    sessionTitle = dataObj.optString("sessionTitle"),
                    timelineTitle = dataObj.optString("timelineTitle"),
                    link = dataObj.optString("link"),
                    linkText = dataObj.optString("linkText"),
                    miniProgram = miniProgram
                )
            }
            419 -> {
                CharacterShareModel(
                    isSupportShare = false,
                    errmsg = obj.optString("errmsg")
                )
            }
            else -> null
        }
    }.getOrNull()

    // For example, errno 0 with every field set but linkText empty still passes, because linkText
    // is not checked. The same body without mnpInfo gives null.
    return parsed.takeIf { isShareModelValid(it) }
}

fun showShareDialogLazy(
    context: Context,
    characterId: String,
    coroutineScope: CoroutineScope,
    shareModelLazyCreator: (CharacterShareModel?) -> Unit
) {
    val sharePresets = SharePanelController(
        context,
        2,
        shareData = ShareData("chat_landing"),
        isInternalShare = true,
    ).apply {
        // A single holder is created per panel and passed to every loader call, so all loads for
        // this panel share the same ref.
        val innerShareModel = Ref.ObjectRef<CharacterShareModel?>()
        lazyShareLoader = { id: Int, onMaterielReady: (CharacterShareModel?) -> Unit ->
            launchShareLoader(coroutineScope, innerShareModel, context, shareModelLazyCreator, id, onMaterielReady)
        }

        attachCallbacks(context)
        attachCharacterId(characterId)
    }

    val shareSheet = ShareBottomSheetDialog(context, sharePresets)
    shareSheet.show()
}

fun showShareDialog(context: Context, characterId: String, shareModel: CharacterShareModel) {
    val sharePresets = SharePanelController(
        context,
        2,
        shareData = ShareData("chat_landing"),
    ).apply {
        // Unlike the lazy path, the material and share handler are fixed here from the passed-in
        // model, and isInternalShare keeps its default.
        setMateriel(shareModel.toShareParams())
        attachShareAction(context, shareModel)
        attachCallbacks(context)
        attachCharacterId(characterId)
    }

    val shareSheet = ShareBottomSheetDialog(context, sharePresets)
    shareSheet.show()
}

private fun launchShareLoader(
    scope: CoroutineScope,
    shareModelRef: Ref.ObjectRef<CharacterShareModel?>,
    context: Context,
    shareModelLazyCreator: (CharacterShareModel?) -> Unit,
    characterId: Int,
    onMaterielReady: (CharacterShareModel?) -> Unit
) {
    // The job belongs to the caller's scope, so cancelling that scope also cancels a pending load.
    scope.launch(Dispatchers.Main) {
        ShareCheckAction(
            shareModelRef,
            context,
            shareModelLazyCreator,
            onMaterielReady
        )
    }
}

private fun SharePanelController.attachShareAction(
    context: Context,
    model: CharacterShareModel
) {
    this.shareContent = ShareActionHandler(
        model,
        context,
        this
    )
}

fun SharePanelController.attachCharacterId(characterId: String) {
    this.panelHost = ShareLogger(characterId)
}

private fun SharePanelController.attachCallbacks(
    context: Context
) {
    this.buildStyle(
        ShareStyleConfig(context, this)
    )
}

/**
 * Builds three items in a fixed order, each pairing panel.createOption with a drawable resource.
 */
fun createShareItems(panel: SharePanelController, context: Context): ArrayList<ShareItem> {
    return arrayListOf(
        shareItem(panel.createOption(0), ContextCompat.getDrawable(context, R.drawable.share_icon_wechat)),
        shareItem(panel.createOption(1), ContextCompat.getDrawable(context, R.drawable.share_icon_moment)),
        shareItem(panel.createOption(3), ContextCompat.getDrawable(context, R.drawable.share_icon_mini))
    )
}

private fun CharacterShareModel.toShareParams(): AuthParams {
    val presetOptions = PayCallbacksHolder.instance
    // Each mini-program field becomes null when miniProgram is null, so the AppIdentity is still
    // built in that case.
    val appIdentity = AppIdentity(miniProgram?.webpageUrl, miniProgram?.userName, miniProgram?.path, miniProgram?.cover, 2)
    // createAuthParams receives timelineTitle, sessionTitle, cover, link and linkText in that
    // order.
    return presetOptions.createAuthParams(timelineTitle, sessionTitle, cover, link, linkText, appIdentity)
}

private fun isShareModelValid(model: CharacterShareModel?): Boolean {
    if (model == null) return false
    // Models with sharing disabled pass without any field checks, so the 419 model that carries
    // only errmsg is kept.
    if (!model.isSupportShare) {
        return true
    }
    // For a shareable model, cover, both titles and link must be non-blank, while linkText is
    // optional.
    if (model.cover.isNullOrBlank()) return false
    if (model.sessionTitle.isNullOrBlank()) return false
    if (model.timelineTitle.isNullOrBlank()) return false
    if (model.link.isNullOrBlank()) return false
    return isMiniProgramValid(model.miniProgram)
}

private fun isMiniProgramValid(mini: MiniProgram?): Boolean {
    // A null mini program fails; otherwise all four of its fields must be non-blank.
    return mini?.let {
        !it.webpageUrl.isNullOrBlank() &&
            !it.userName.isNullOrBlank() &&
            !it.path.isNullOrBlank() &&
            !it.cover.isNullOrBlank()
    } ?: false
}

private fun validateShareModel(model: CharacterShareModel?): CharacterShareModel? {
    return if (isShareModelValid(model)) model else null
}
