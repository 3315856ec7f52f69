/*
 * Every share method checks its content first. For a messenger scene, it gets the SDK through api
 * and hands a built WXMediaMessage to send, which passes on sendReq's result. Image shares first
 * fetch the picture's bytes with load on a background thread. On each path the listener gets false
 * with one of the ERROR_ codes, or true with an empty string.
 */
package app.auth.provider

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.auth.AppIdHolder
import app.auth.AuthCallback
import app.auth.AuthParams
import app.auth.AuthService
import app.image.ToastUtils
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wantalk.xiaoyan.R
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The share panel's channels: a friend or the moments through the messenger's SDK (a messenger that
 * is not installed fails the share, with a toast), the image saved to the phone's pictures, the link
 * copied. Each answers its callback once, on the main thread.
 */
internal object MessengerShareService : AuthService {
    /**
     * Passed as the listener's second argument on failure; success always passes an empty string.
     */
    const val ERROR_NOT_INSTALLED = "not_installed"
    const val ERROR_NO_CONTENT = "no_content"
    const val ERROR_SEND = "send_failed"

    override fun shareWebToFriend(context: Context, source: String?, params: AuthParams, listener: AuthCallback) =
        send(context, SendMessageToWX.Req.WXSceneSession, params, listener) { webMessage(it.title, it) }

    override fun shareTargetToFriend(context: Context, source: String?, params: AuthParams, listener: AuthCallback) =
        send(context, SendMessageToWX.Req.WXSceneSession, params, listener) {
            // Requires params.target; the !! throws if a page is shared this way without one.
            val target = it.target!!
            WXMediaMessage(WXMiniProgramObject().apply {
                // The mapping from AppIdentity: appId becomes the fallback web page URL, appName
                // the user name, packageName the path and identityType the program type.
                webpageUrl = target.appId
                userName = target.appName
                path = target.packageName
                miniprogramType = target.identityType
            }).apply {
                title = it.title
                description = it.description
            }
        }

    override fun shareImageToFriend(context: Context, source: String?, params: AuthParams, listener: AuthCallback) =
        sendImage(context, SendMessageToWX.Req.WXSceneSession, params, listener)

    override fun shareTextToFriend(context: Context, source: String?, params: AuthParams, listener: AuthCallback) =
        send(context, SendMessageToWX.Req.WXSceneSession, params, listener) { textMessage(it) }

    override fun shareWebToMoments(context: Context, source: String?, params: AuthParams, listener: AuthCallback) =
        send(context, SendMessageToWX.Req.WXSceneTimeline, params, listener) { webMessage(it.timelineTitle ?: it.title, it) }

    override fun shareMediaToMoments(context: Context, source: String?, params: AuthParams, listener: AuthCallback) {
        // Type 0, an image, goes as picture bytes; any other type goes as text, not as a web page.
        if (params.shareType == 0) {
            sendImage(context, SendMessageToWX.Req.WXSceneTimeline, params, listener)
        } else {
            send(context, SendMessageToWX.Req.WXSceneTimeline, params, listener) { textMessage(it) }
        }
    }

    override fun saveImage(context: Context, source: String?, params: AuthParams, listener: AuthCallback) {
        val url = params.imageUrl
        // A null or empty URL fails at once, before any read.
        if (url.isNullOrEmpty()) {
            listener.onResult(false, ERROR_NO_CONTENT)
            return
        }
        val app = context.applicationContext
        load(app, url) { bytes ->
            val saved = bytes != null && runCatching { store(app, bytes) }.getOrDefault(false)
            // No bytes, or a write that threw or returned false, counts as a failed save and shows
            // the failure toast.
            ToastUtils.showToast(app, if (saved) R.string.share_image_saved else R.string.share_image_save_failed)
            listener.onResult(saved, if (saved) "" else ERROR_NO_CONTENT)
        }
    }

    override fun copyLink(context: Context, source: String?, params: AuthParams, listener: AuthCallback) {
        val link = params.link
        if (link.isNullOrEmpty()) {
            listener.onResult(false, ERROR_NO_CONTENT)
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The title is the clip's label, empty when there is no title.
        clipboard.setPrimaryClip(ClipData.newPlainText(params.title.orEmpty(), link))
        ToastUtils.showToast(context, R.string.share_link_copied)
        listener.onResult(true, "")
    }

    private fun webMessage(title: String?, params: AuthParams) =
        WXMediaMessage(WXWebpageObject(params.link)).apply {
            this.title = title
            description = params.description
        }

    private fun textMessage(params: AuthParams): WXMediaMessage {
        // The text is linkText, then title, then link. Example: with no linkText and title "Hi",
        // the text and the description are both "Hi".
        val text = params.linkText ?: params.title ?: params.link
        return WXMediaMessage(WXTextObject(text)).apply { description = text }
    }

    /** The messenger's SDK for the app's messenger id, or null (with a toast) when the messenger is not installed. */
    private fun api(context: Context, listener: AuthCallback): IWXAPI? {
        val appId = AppIdHolder.instance.getAppId()
        val api = WXAPIFactory.createWXAPI(context.applicationContext, appId, true)
        // When the messenger is missing, the listener is answered here, so callers only return on
        // null.
        if (!api.isWXAppInstalled) {
            ToastUtils.showToast(context, R.string.share_messenger_not_installed)
            listener.onResult(false, ERROR_NOT_INSTALLED)
            return null
        }
        api.registerApp(appId)
        return api
    }

    private fun send(context: Context, scene: Int, params: AuthParams, listener: AuthCallback, message: (AuthParams) -> WXMediaMessage) {
        val api = api(context, listener) ?: return
        val req = SendMessageToWX.Req().apply {
            transaction = "share" + System.currentTimeMillis()
            this.message = message(params)
            this.scene = scene
        }
        // The listener gets sendReq's boolean directly: true with an empty code, or false with
        // ERROR_SEND.
        val sent = api.sendReq(req)
        listener.onResult(sent, if (sent) "" else ERROR_SEND)
    }

    private fun sendImage(context: Context, scene: Int, params: AuthParams, listener: AuthCallback) {
        val url = params.imageUrl
        if (url.isNullOrEmpty()) {
            listener.onResult(false, ERROR_NO_CONTENT)
            return
        }
        // Checks for the messenger before downloading, so a missing messenger fails without a
        // fetch. The SDK returned here is dropped, and send asks for it again.
        api(context, listener) ?: return
        load(context.applicationContext, url) { bytes ->
            if (bytes == null) {
                listener.onResult(false, ERROR_NO_CONTENT)
            } else {
                send(context, scene, params, listener) { WXMediaMessage(WXImageObject(bytes)) }
            }
        }
    }

    /** Reads the image at [url] (http(s), file or content) off the main thread; [done] gets its bytes, or null. */
    private fun load(context: Context, url: String, done: (ByteArray?) -> Unit) {
        // Runs the read as a task named share_image on the elastic pool, off the caller's thread.
        ExecutorUtilsExt.postOnElastic({
            // Any exception, such as a bad URL, an IO error or a null path, becomes null, and so
            // does an empty result; done gets either bytes or null.
            val bytes = runCatching {
                val uri = Uri.parse(url)
                when (uri.scheme) {
                    "http", "https" -> {
                        val connection = URL(url).openConnection() as HttpURLConnection
                        try {
                            // Any status other than 200 gives null; the connection is closed
                            // either way.
                            if (connection.responseCode == 200) connection.inputStream.use { it.readBytes() } else null
                        } finally {
                            connection.disconnect()
                        }
                    }
                    "file" -> File(uri.path!!).readBytes()
                    else -> context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                }
            }.getOrNull()?.takeIf { it.isNotEmpty() }
            // done always runs on the main thread, even when the read failed.
            UiThreadUtils.runOnUiThread(Runnable { done(bytes) })
        }, "share_image", 1)
    }

    /** Saves the image to the phone's pictures (MediaStore); false when it could not be written. */
    private fun store(context: Context, bytes: ByteArray): Boolean {
        // JPEG data starts with FF D8. Anything else, a GIF too, is named and typed as PNG.
        val jpeg = bytes.size > 1 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte()
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + if (jpeg) ".jpg" else ".png")
            put(MediaStore.Images.Media.MIME_TYPE, if (jpeg) "image/jpeg" else "image/png")
        }
        // A null insert or a null output stream returns false; a write that throws becomes false
        // through the caller's runCatching.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val out = context.contentResolver.openOutputStream(uri) ?: return false
        out.use { it.write(bytes) }
        return true
    }
}
