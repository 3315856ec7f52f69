/*
 * Handles H5 scheme calls routed to the "utils" dispatcher: invoke rejects null arguments and
 * invalid schemes, then picks one handler by the entity path. Each handler reads the JSON string
 * in the "params" parameter, does one job, and reports back through entity.result. Success uses
 * callCallback with a code and optional payload; failure uses a bare wrapCallbackParams error
 * code. The handlers cover the loading mask and error page, sounds, feedback events, device and
 * network info, image preview and download, the market deep link, common params, logging and
 * key-value storage. They share the browserContainer set by setBrowserContainer and the owner-set
 * readyCallback; steps that need an unset one are skipped. Image download is asynchronous: each
 * JavaScript chunk callback appends to one shared builder, and the image is saved when the last
 * index arrives.
 */
package app.newapp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.text.TextUtils
import android.webkit.ValueCallback
import app.market.link.DeviceScoreHelper
import app.market.link.MiMarketUrlSigner
import app.market.link.SoundPlayer
import appcontext.AppContextHolder
import browser.container.BrowserContainer
import com.baidu.android.util.android.ActivityUtils
import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.android.util.devices.RomUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.discovery.picture.utils.PictureUtils
import com.baidu.searchbox.http.NetworkQuality
import com.baidu.searchbox.picture.PictureBrowserManager
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeBaseDispatcher
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility
import commonparams.CommonParamsProvider
import landingevent.FeedbackEvent
import app.logger.XiaoYanLogger as Logger3
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import preferences.AppPreferences
import app.storage.SharedPrefsStore
import webview.WebviewIdEvent

/**
 * NewApp 工具类调用端能力调度器
 * 处理通用工具功能
 */
class NewAppUtilsDispatcher : UnitedSchemeBaseDispatcher() {

    /**
     * Null until setBrowserContainer runs. Every use goes through a safe call, so a missing
     * container skips that step without failing, and the handler still reports its result.
     */
    private var browserContainer: BrowserContainer? = null

    /**
     * Set this before pages call loading, reload, hideLoading, downloadPicture or getHostTag.
     * Until then those calls report success or a null tag but change no UI and request no chunks.
     */
    fun setBrowserContainer(container: BrowserContainer) {
        browserContainer = container
    }

    /**
     * Returns "utils" to the base dispatcher as this dispatcher's name. The action is then taken
     * from the entity path in invoke.
     */
    override fun getDispatcherName(): String {
        return "utils"
    }

    /**
     * Returns null, so no sub-dispatcher class is offered, and every action in this dispatcher is
     * resolved in the when block of invoke.
     */
    override fun getSubDispatcher(subPath: String?): Class<*>? {
        return null
    }

    /**
     * newShowLoading - 展示加载蒙版
     */
    fun handleShowLoading(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        Logger3.get().debug(TAG, "调用端能力：显示Loading, 状态容器实例：${browserContainer?.getContainerConfig()}")
        // With no container or no container config, the mask is not shown, but the page still gets
        // success code 0.
        browserContainer?.getContainerConfig()?.let { config ->
            config.showLoading()
        }
        entity.result = UnitedSchemeUtility.callCallback(
            callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                0
            )
        )
        return true
    }

    /**
     * newHideLoading - 隐藏加载蒙版
     */
    fun handleHideLoading(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        Logger3.get().debug(TAG, "调用端能力：隐藏Loading, 状态容器实例：${browserContainer?.getContainerConfig()}")
        browserContainer?.getContainerConfig()?.let { config ->
            config.hideLoading()
        }
        // runCatching swallows any failure in this block, including malformed JSON. The loading
        // mask is already hidden and code 0 is still returned below, so bad params never turn
        // hideLoading into an error.
        runCatching {
        val jsonValue = entity.params["params"] as? String
        if (!jsonValue.isNullOrEmpty()) {
            val json = JSONObject(jsonValue)
            // The webview event and night-mode call happen only when isSuccess equals 1. A missing
            // isSuccess reads as 0, so nothing is posted.
            if (json.optInt("isSuccess") == 1) {
                var webviewId = json.optString("webviewId")
                if (webviewId.isNullOrEmpty()) {
                    // An empty or missing webviewId falls back to the value DeviceScoreHelper
                    // derives from the current container, so WebviewIdEvent is always posted with
                    // that id rather than an empty one.
                    webviewId = DeviceScoreHelper.webviewId(browserContainer)
                }
                BdEventBus.Companion.default.post(WebviewIdEvent(webviewId))
                // The flag passed on is true only when needStartTTS is exactly 1; any other value
                // or a missing key passes false.
                browserContainer?.getBrowserCallbacks()?.onNightModeChanged(json.optInt("needStartTTS") == 1)
            }
        }
        }

        entity.result = UnitedSchemeUtility.callCallback(
            callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                0
            )
        )
        return true
    }

    /**
     * showReload - 展示错误页
     */
    fun handleShowReload(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        Logger3.get().debug(TAG, "调用端能力：展示错误页， 状态容器实例：${browserContainer?.getContainerConfig()}")
        browserContainer?.getContainerConfig()?.let { config ->
            config.showReload()
        }
        entity.result = UnitedSchemeUtility.callCallback(
            callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                0
            )
        )
        return true
    }


    /**
     * sendSound - 发送声音
     */
    fun handleSendSound(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        // 判断AppPreferences里的“newapp_audio_switch_value”字段
        val audioSwitchValue = AppPreferences.get()
            .getBoolean("newapp_audio_switch_value", true)
        // The switch defaults to true when the preference was never written. When it is off, the
        // call reports code 0 without reading params, so muted pages see the same success as
        // played sounds.
        if (!audioSwitchValue) {
            entity.result = UnitedSchemeUtility.callCallback(
                callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                    0
                )
            )
            return true
        }
        val jsonStr = entity.params["params"] as? String
        if (jsonStr.isNullOrEmpty()) {
            handleMissingParam(entity, "params")
            return false
        }

        try {
            val json = JSONObject(jsonStr)
            val type = json.optString("type", "")
            // Only "send" and "end" map to a sound. An unknown or empty type yields null, nothing
            // plays, and the call still reports code 0.
            var afd = openSoundFd(type)
            if (afd != null) {
                SoundPlayer.play(afd)
            }
            entity.result = UnitedSchemeUtility.callCallback(
                callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                    0
                )
            )
        } catch (e: org.json.JSONException) {
        }
        return true
    }

    /**
     * Maps a sound type to a bundled asset descriptor. Any failure to open the asset is caught and
     * turned into null, so callers only have to check for null.
     */
    fun openSoundFd(type: String): AssetFileDescriptor? {
        return try {
            when (type) {
                "send" -> AppContextHolder.get().assets.openFd("music/chat_send.mp3")
                "end" -> AppContextHolder.get().assets.openFd("music/chat_done.mp3")
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds a FeedbackEvent from the page JSON and posts it on the event bus. The callback code
     * is 0 when an event was posted and 201 when messageId is missing or empty. JSON parse errors
     * go to handleJsonError, and the method still returns true.
     */
    fun handleShowFeedback(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        val jsonStr = entity.params["params"] as? String
        if (jsonStr.isNullOrEmpty()) {
            handleMissingParam(entity, "params")
            return false
        }
        try {
            val json = JSONObject(jsonStr)
            val webviewId = json.optString("webviewId")
            val feedbackType = json.optInt("type", 0)
            val messageId = json.optString("messageId", "")
            val from = json.optString("from", "") ?: ""
            val feedbackData = json.optString("feedbackData", "") ?: ""
            val ext = json.optJSONObject("ext")
            // A missing or non-object "ext" leaves ext null, so all six ext-derived fields become
            // empty strings instead of failing.
            val askType = ext?.optString("ask_type", "") ?: ""
            val bubWordCount = ext?.optString("bub_word_count", "") ?: ""
            val bubType = ext?.optString("bub_type", "") ?: ""
            val characterId = ext?.optString("character_id", "") ?: ""
            val personalityId = ext?.optString("personality_id", "") ?: ""
            val welcomeId = ext?.optString("welcome_id", "") ?: ""
            // messageId is the only field that decides whether the event is sent; empty webviewId,
            // type 0 or missing ext still produce an event.
            if (messageId.isNotEmpty()) {
                BdEventBus.Companion.default.post(
                    FeedbackEvent(
                        webviewId,
                        feedbackType,
                        messageId,
                        askType,
                        bubWordCount,
                        bubType,
                        characterId,
                        personalityId,
                        from,
                        feedbackData,
                        welcomeId
                    )
                )
                entity.result = UnitedSchemeUtility.callCallback(
                    callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                        0
                    )
                )
            } else {
                entity.result = UnitedSchemeUtility.callCallback(
                    callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                        201
                    )
                )
            }
        } catch (e: org.json.JSONException) {
            handleJsonError(entity, e, "showFeedback")
        }
        return true
    }

    /**
     * getPhoneScore - 获取手机的评分
     * 回调数据为 {phoneScore: ...}
     */
    fun handleGetPhoneScore(
        context: Context,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler
    ): Boolean {
        // A null entity returns false before any work, since there is nowhere to store a result.
        if (entity == null) return false
        val paramsJson = JSONObject()
        try {
            // On a put failure, error code 202 is stored in entity.result and false is returned,
            // so no callback runs.
            paramsJson.put("phoneScore", DeviceScoreHelper.score)
        } catch (e: JSONException) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        UnitedSchemeUtility.callCallback(
            callbackHandler,
            entity,
            UnitedSchemeUtility.wrapCallbackParams(paramsJson, 0)
        )
        return true
    }

    fun handleGetNetworkType(
        context: Context,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler
    ): Boolean {
        if (entity == null) return false
        // Normalizes the status string before reporting it: empty becomes "unknown", "no" becomes
        // "none", and any other value is passed through unchanged.
        var networkStatus = NetWorkUtils.c()
        if (TextUtils.isEmpty(networkStatus)) {
            networkStatus = "unknown"
        } else if ("no" == networkStatus) {
            networkStatus = "none"
        }
        val paramsJson = JSONObject()
        try {
            paramsJson.put("networkType", networkStatus)
            // isWeakNet is reported as the string "1" or "0", not as a boolean.
            paramsJson.put("isWeakNet ", if (NetworkQuality.isWeakNet()) "1" else "0")
        } catch (e: JSONException) {
            entity.result =
                UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        UnitedSchemeUtility.callCallback(
            callbackHandler,
            entity,
            UnitedSchemeUtility.wrapCallbackParams(
                paramsJson,
                0
            )
        )
        return true
    }


    fun handleGetHostTag(
        context: Context,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler
    ): Boolean {
        if (entity == null) return false
        val paramsJson = JSONObject()
        try {
            // When no container is set, the value is null, and JSONObject.put with a null value
            // leaves "tag" absent from the payload instead of storing null.
            paramsJson.put("tag", browserContainer?.getHostTag())
        } catch (e: JSONException) {
            entity.result =
                UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        UnitedSchemeUtility.callCallback(
            callbackHandler,
            entity,
            UnitedSchemeUtility.wrapCallbackParams(
                paramsJson,
                0
            )
        )
        return true
    }

    /**
     * voiceSelect - 校验参数后回调成功
     */
    fun handleVoiceSelect(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        // Only checks that params is non-empty; its content is never parsed. Empty params give 202
        // and false, anything else gives callback code 0.
        val jsonValue = entity.getParam("params")
        if (TextUtils.isEmpty(jsonValue)) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        entity.result = UnitedSchemeUtility.callCallback(callbackHandler, entity, 0)
        return true
    }

    /**
     * 调用端能力： 下载图片
     * 按分片从 H5 取回 base64 数据
     */
    fun handleDownloadPicture(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        // Both an empty params string and a non-Activity context end with 202 and false before any
        // chunk is requested.
        val jsonValue = entity.getParam("params")
        if (TextUtils.isEmpty(jsonValue)) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(
                202
            )
            return false
        }

        if (context !is Activity) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(
                202
            )
            return false
        }

        try {
            val json = JSONObject(jsonValue)
            val callbackKey = json.optString("key")
            // A missing totalChunks reads as 0, so no chunks are requested, yet success is still
            // reported below. A missing key reads as "", so the window names are just the indices.
            val totalChunks = json.optInt("totalChunks")

            // Chunk requests only start here; the image is saved later, when the JavaScript
            // callbacks come back.
            requestBase64Chunks(context, callbackKey, totalChunks)
        } catch (e: JSONException) {
            if (AppConfig.isDebug()) {
                e.printStackTrace()
            }
            entity.result = UnitedSchemeUtility.wrapCallbackParams(
                202
            )
            return false
        }

        // Success is reported as soon as the requests are issued, not after the image is saved, so
        // the page's callback says nothing about whether the download finished.
        entity.result = UnitedSchemeUtility.callCallback(callbackHandler, entity, 0)
        return true
    }

    /**
     * previewImage - 预览图片
     */
    fun handlePreviewImage(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        val jsonValue = entity.getParam("params")
        if (TextUtils.isEmpty(jsonValue)) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(
                202
            )
            return false
        }

        if (context !is Activity) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(
                202
            )
            return false
        }

        try {
            val json = JSONObject(jsonValue)

            // When only_support_wifi is true and NetWorkUtils.l(context) returns false, the
            // preview is refused with code 403 and nothing opens.
            if (json.optBoolean("only_support_wifi")) {
                if (!NetWorkUtils.l(context)) {
                    entity.result = UnitedSchemeUtility.wrapCallbackParams(
                        403
                    )
                    return false
                }
            }

            // type "1" reads image items from "img_items"; any other value, including a missing
            // type (default "0"), reads plain URLs from "urls". Both paths need a non-empty array
            // or they end with 202.
            val type = json.optString("type", "0")
            val imgItemList: JSONArray

            if (type == "1") {
                val imgItems = json.optJSONArray("img_items")
                if (imgItems == null || imgItems.length() == 0) {
                    entity.result = UnitedSchemeUtility.wrapCallbackParams(
                        202
                    )
                    return false
                }
                imgItemList = imgItems
                // The array is written back under the same key, and the explicit "type" written
                // below tells the picture browser which form it got.
                json.put("img_items", imgItemList)
            } else {
                val urls = json.optJSONArray("urls")
                if (urls == null || urls.length() == 0) {
                    entity.result = UnitedSchemeUtility.wrapCallbackParams(
                        202
                    )
                    return false
                }
                imgItemList = urls
                // URL lists are copied into the "url" key, so the JSON handed to the picture
                // browser carries them under both "urls" and "url".
                json.put("url", imgItemList)
            }
            json.put("type", type)

            // The index must point inside the chosen list. For example, with 3 URLs a current of 3
            // or an unmatched string (which gives -1) is rejected with 202.
            val index = findCurrentIndex(json, imgItemList)
            if (index < 0 || index >= imgItemList.length()) {
                entity.result = UnitedSchemeUtility.wrapCallbackParams(
                    202
                )
                return false
            }
            // The index is stored as a string, even though it was computed as an Int.
            json.put("index", index.toString())
            // 填充 logParams.params
            if (json.has("logParams")) {
                // logParams arrives as a JSON string, is parsed into an object, and is replaced by
                // that object, so the picture browser gets nested JSON rather than a string.
                var logParamsStr = json.optString("logParams")
                val logParams = JSONObject(logParamsStr)
                val params = JSONObject()
                params.put("page", "img_viewer")
                params.put("source", "chat")
                // Any "params" the page supplied inside logParams is overwritten with page
                // img_viewer and source chat.
                logParams.put("params", params)
                json.put("logParams", logParams)

                // character_id and prompt_id are copied from logParams.ext to the top level only
                // when each key is present.
                if (logParams.has("ext")) {
                    val ext = logParams.optJSONObject("ext")
                    if (ext.has("character_id")) {
                        json.put("character_id", ext.optString("character_id"))
                    }
                    if (ext.has("prompt_id")) {
                        json.put("prompt_id", ext.optString("prompt_id"))
                    }
                }

            } else {
                // Without page-supplied logParams, the same default params block is built so the
                // picture browser always receives logParams.params.
                val logParams = JSONObject()
                val params = JSONObject()
                params.put("page", "img_viewer")
                params.put("source", "chat")
                logParams.put("params", params)
                json.put("logParams", logParams)
            }

            // The picture browser receives the whole rewritten JSON as a string. Any JSONException
            // in the steps above lands in the catch block with 202 instead.
            val pictureBrowserManager = ServiceManager.getService<PictureBrowserManager>(
                PictureBrowserManager.SERVICE_REFERENCE
            )
            pictureBrowserManager.openUrl(context, json.toString())
        } catch (e: JSONException) {
            if (AppConfig.isDebug()) {
                e.printStackTrace()
            }
            entity.result = UnitedSchemeUtility.wrapCallbackParams(
                202
            )
            return false
        }

        entity.result = UnitedSchemeUtility.callCallback(callbackHandler, entity, 0)
        return true
    }

    /**
     * Issues one JavaScript evaluation per chunk, all sharing one StringBuilder. For key "img" and
     * totalChunks 3, it reads window["img0"], window["img1"] and window["img2"]. A totalChunks of
     * 0 or less issues nothing.
     */
    fun requestBase64Chunks(context: Context, callbackKey: String, totalChunks: Int) {
        val base64Builder = StringBuilder()
        for (i in 0 until totalChunks) {
            // JSONObject.quote wraps the key and index as a quoted JavaScript string literal, so
            // keys containing quotes or spaces still form a valid property lookup.
            val cb = "javascript:window[${JSONObject.quote(callbackKey + i)}]"
            // Without a container, no evaluation happens, no callback fires, and the image is
            // never saved.
            browserContainer?.evaluateJavascript(cb, ImageChunkCallback(base64Builder, i, totalChunks, context))
        }
    }

    /**
     * JavaScript 分片回调
     */
    internal inner class ImageChunkCallback(
        val base64Builder: StringBuilder,
        val index: Int,
        val totalChunks: Int,
        val context: Context,
    ) :
        ValueCallback<String> {
        /**
         * Called on the JavaScript result for one chunk; it forwards its own stored index so the
         * append step knows whether this is the last chunk.
         */
        override fun onReceiveValue(base64: String) {
            appendBase64Chunk(base64Builder, index, totalChunks, context, base64)
        }
    }

    /**
     * javascript:window.${key}${index} base64 返回字符串可能包含双引号
     */
    private fun appendBase64Chunk(
        base64Builder: StringBuilder,
        index: Int,
        totalChunks: Int,
        context: Context,
        base64: String
    ) {
        // Strips one leading and one trailing double quote, because the evaluated value comes back
        // as a JSON-encoded string. For example, "\"QUJD\"" becomes QUJD before it is appended.
        var value = base64
        if (base64.startsWith("\"")) {
            value = value.substring(1)
        }
        if (base64.endsWith("\"")) {
            value = value.substring(0, value.length - 1)
        }
        base64Builder.append(value)
        // Chunks are appended in the order their callbacks arrive, and the save is triggered only
        // by the callback whose index is totalChunks - 1.
        if (index == totalChunks - 1) {
            // The joined base64 is prefixed as a JPEG data URL and passed to downloadImageSilently
            // with false as the last argument.
            PictureUtils.downloadImageSilently(context, "data:image/jpeg;base64," + base64Builder, false)
        }
    }

    /**
     * 找到正确的初始图片位置
     * current 可以是索引数字，也可以是与列表中某一项相同的字符串
     */
    fun findCurrentIndex(
        json: JSONObject,
        urls: JSONArray
    ): Int {
        // A numeric current, or a string optInt can parse such as "2", is used directly. A missing
        // or non-numeric current falls back to -1 and goes on to the string match.
        val indexOpt = json.optInt("current", -1)
        if (indexOpt >= 0) {
            return indexOpt
        }

        // A missing or empty current opens at the first image.
        val indexUrl = json.optString("current")
        if (indexUrl.length == 0) {
            // 从第一张开始
            return 0
        }

        // Otherwise current is matched against each list entry's string value. For example,
        // current "b.jpg" in ["a.jpg","b.jpg"] gives 1.
        for (i in 0 until urls.length()) {
            if (TextUtils.equals(indexUrl, urls.getString(i))) {
                return i
            }
        }
        // No match returns -1, which handlePreviewImage rejects with 202.
        return -1
    }

    /**
     * communityPageReady - H5社区页初始化完成
     */
    fun handleCommunityPageReady(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        Logger3.get().debug(TAG, "调用端能力：社区webview ready")
        // readyCallback is set by the owner; when it is null, the page still gets code 0 and
        // nothing else happens.
        readyCallback?.invoke()
        entity.result = UnitedSchemeUtility.callCallback(
            callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                0
            )
        )
        return true
    }

    /**
     * 打开小米应用市场
     */
    fun handleInvokeMiMarket(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        val paramsJson = entity.getParam("params")
        if (TextUtils.isEmpty(paramsJson)) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }
        try {
            val jsonObject = JSONObject(paramsJson)
            val packageName: String = jsonObject.optString("packageName")
            // A null deep link is the only case that gives code 1001; an empty packageName is
            // passed to the signer unchecked.
            val deepLink: String? = MiMarketUrlSigner.createMiMarketDpUrl(packageName)
            Logger3.get().debug(TAG, "handleInvokeMiMarket deepLink:$deepLink")
            if (deepLink != null) {
                // 直接调用打开应用市场指定页面
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(deepLink)
                // Whether the activity actually starts is not checked; once the intent is handed
                // off, success code 0 is reported.
                ActivityUtils.startActivitySafely(context, intent)
            } else {
                // 没有可用的 deepLink，返回错误
                entity.result = UnitedSchemeUtility.wrapCallbackParams(1001)
                return false
            }
        } catch (e: JSONException) {
            if (AppConfig.isDebug()) {
                e.printStackTrace()
            }
            // 参数解析异常
            entity.result = UnitedSchemeUtility.wrapCallbackParams(202)
            return false
        }

        // 业务执行成功
        entity.result = UnitedSchemeUtility.callCallback(callbackHandler, entity, 0)
        return true
    }

    /**
     * 判断是否是小米机型
     */
    fun handleIsMiMobile(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        try {
            //使用ROMUtil来判断是否是小米机型
            val isMIMobile = RomUtils.isMiuiOrXiaoMi()
            val mIsMiMobileObj = JSONObject()
            mIsMiMobileObj.put("isMiMobile", isMIMobile)
            //数据，并进行回调
            entity.result = UnitedSchemeUtility.callCallback(
                callbackHandler,
                entity,
                UnitedSchemeUtility.wrapCallbackParams(
                    mIsMiMobileObj, 0
                )
            )
            Logger3.get().debug(TAG, "调用端能力：判断是否小米机型：$mIsMiMobileObj")
        } catch (e: Exception) {
            entity.result = UnitedSchemeUtility.wrapCallbackParams(1001)
            return false
        }
        return true
    }

    /**
     * getCommonParams - 为 url 拼接公共参数
     * 入参 {url: XXXX}
     * 出参 {url: 拼接公共参数后的 url}
     */
    fun handleGetCommonParams(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        val jsonParams = entity.params["params"] as? String
        if (jsonParams.isNullOrEmpty()) {
            handleMissingParam(entity, "params")
            return false
        }
        try {
            val json = JSONObject(jsonParams)
            // A missing or empty url is reported through handleMissingParam with the name "url"
            // rather than "params".
            val url = json.optString("url")
            if (url.isNullOrEmpty()) {
                handleMissingParam(entity, "url")
                return false
            }
            // The page gets back the URL returned by appendCommonParams under "url" in the
            // callback payload.
            val params = CommonParamsProvider.get().appendCommonParams(url)
            val res = JSONObject()
            res.put("url", params)
            entity.result = UnitedSchemeUtility.callCallback(
                callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                    res, 0
                )
            )

        } catch (e: JSONException) {
            handleJsonError(entity, e, "getCommonParams")
        }
        return true
    }

    /**
     * reportYalog - 输出日志
     */
    fun handleReportYalog(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        val jsonParams = entity.params["params"] as? String
        if (jsonParams.isNullOrEmpty()) {
            handleMissingParam(entity, "params")
            return false
        }
        try {
            val json = JSONObject(jsonParams)
            val tag = json.optString("tag", "")
            val message = json.optString("message", "")
            val level = json.optString("level", "d")  // 默认debug级别
            val logId = json.optString("logId", "")
            // When both tag and message are empty, nothing is logged and code 201 is returned, but
            // the method still returns true. An empty logId or level is passed to the logger as
            // given.
            if (tag.isEmpty() && message.isEmpty()) {
                entity.result = UnitedSchemeUtility.callCallback(
                    callbackHandler, entity,
                    UnitedSchemeUtility.wrapCallbackParams(201)
                )
                return true
            }
            // 调用 Logger3 记录日志
            Logger3.get().log(level, logId, tag, message)
            // 返回成功
            entity.result = UnitedSchemeUtility.callCallback(
                callbackHandler, entity,
                UnitedSchemeUtility.wrapCallbackParams(0)
            )
        } catch (e: JSONException) {
            handleJsonError(entity, e, "reportYalog")
        }
        return true
    }

    /**
     * 调用端能力：存储简单的k-v，要求是字符串格式
     */
    fun handleWebStorage(
        context: Context,
        entity: UnitedSchemeEntity,
        callbackHandler: CallbackHandler
    ): Boolean {
        val jsonParams = entity.params["params"] as? String
        if (jsonParams.isNullOrEmpty()) {
            handleMissingParam(entity, "params")
            return false
        }
        try {
            val json = JSONObject(jsonParams)
            val position = json.optString("action", "")
            val key = json.optString("key", "")
            val content = json.optString("data", "")
            // Stays empty unless a "get" finds a non-empty value. "set", "delete" and unknown
            // actions all end in a plain success callback.
            var resdata = ""
            when (position) {
                "set" -> {
                    // All three actions use the same preferences file "newapp_data_sp". If
                    // SharedPrefsStore returns null, the action is skipped silently.
                    val sharedPrefs = SharedPrefsStore.getSharedPrefs(context, "newapp_data_sp")
                    sharedPrefs?.putStringPreference(key, content)
                }

                "get" -> {
                    val sharedPrefs = SharedPrefsStore.getSharedPrefs(context, "newapp_data_sp")
                    sharedPrefs?.let {
                        // "data" doubles as the default for "get", so a missing key returns
                        // whatever data the page sent, or "" when it sent none.
                        resdata = it.getStringPreference(key, content)
                    }
                }

                "delete" -> {
                    val sharedPrefs = SharedPrefsStore.getSharedPrefs(context, "newapp_data_sp")
                    sharedPrefs?.removePreference(key)
                }
            }
            // The page's "func" parameter is copied under "callback" on the entity before either
            // callback call below.
            val callback = entity.getParam("func")
            entity.putParams("callback", callback)
            // A stored empty string cannot be told apart from a missing key; both return plain
            // code 0 with no "value" payload.
            if (resdata.isNotEmpty() && resdata.length > 0) {
                val resData = JSONObject()
                resData.put("value", resdata)
                entity.result = UnitedSchemeUtility.callCallback(
                    callbackHandler, entity, UnitedSchemeUtility.wrapCallbackParams(
                        resData,
                        0
                    )
                )
            } else {
                entity.result = UnitedSchemeUtility.callCallback(callbackHandler, entity, 0)
            }
        } catch (e: JSONException) {
        }
        return true
    }

    override fun invoke(
        context: Context?,
        entity: UnitedSchemeEntity?,
        callbackHandler: CallbackHandler?
    ): Boolean {
        // Any null argument returns false with no result set, since no callback can be delivered
        // without all three.
        if (context == null || entity == null || callbackHandler == null) {
            return false
        }
        // Scheme validation runs before path dispatch; a scheme that fails isSchemeValid returns
        // false without reaching any handler.
        if (!isSchemeValid(entity)) {
            return false
        }
        var ret = false
        // The path is matched exactly and case-sensitively. Unlisted paths go to
        // handleUnknownPath, and its return value is returned directly.
        when (entity.getPath(false)) {
            "communityPageReady" -> ret = handleCommunityPageReady(context, entity, callbackHandler)
            "newShowLoading" -> ret = handleShowLoading(context, entity, callbackHandler)
            "newHideLoading" -> ret = handleHideLoading(context, entity, callbackHandler)
            "showReload" -> ret = handleShowReload(context, entity, callbackHandler)
            "sendSound" -> ret = handleSendSound(context, entity, callbackHandler)
            "getPhoneScore" -> ret = handleGetPhoneScore(context, entity, callbackHandler)
            "voiceSelect" -> ret = handleVoiceSelect(context, entity, callbackHandler)
            "previewImage" -> ret = handlePreviewImage(context, entity, callbackHandler)
            "downloadPicture" -> ret = handleDownloadPicture(context, entity, callbackHandler)
            "isMiMobile" -> ret = handleIsMiMobile(context, entity, callbackHandler)
            "invokeMiMarket" -> ret = handleInvokeMiMarket(context, entity, callbackHandler)
            "getCommonParams" -> ret = handleGetCommonParams(context, entity, callbackHandler)
            "showFeedback" -> ret = handleShowFeedback(context, entity, callbackHandler)
            "reportYalog" -> ret = handleReportYalog(context, entity, callbackHandler)
            "webStorage" -> ret = handleWebStorage(context, entity, callbackHandler)
            "getNetworkType" -> ret = handleGetNetworkType(context, entity, callbackHandler)
            "getHostTag" -> ret = handleGetHostTag(context, entity, callbackHandler)
            else -> return handleUnknownPath(entity)
        }
        return ret
    }

    /**
     * 社区页就绪回调
     */
    var readyCallback: (() -> Unit)? = null

    companion object {
        /**
         * Log tag passed to Logger3 by the handlers that log.
         */
        private const val TAG = "NewAppUtilsSchemeDispatcher"
    }
}
