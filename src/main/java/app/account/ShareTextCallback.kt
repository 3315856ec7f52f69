/*
 * Turns a successful share result into share text and passes both to the caller's callback.
 */
package app.account

import sharemodel.ShareResult

/**
 * 分享成功回调，将分享链接拼接为分享文案后回传。
 */
class ShareTextCallback(private val callback: ((ShareResult?, String?) -> Unit)?) : (ShareResult) -> Unit {
    override fun invoke(result: ShareResult) {
        onResult(result)
    }

    fun onResult(result: ShareResult) {
        // The link is appended after a fixed message prefix.
        val shareText = "分享我和${'\u2f42'}${'\u2f3c'}${'\u2f00'}${'\u2f94'}的对话，点击链接查看:" + result.url
        callback?.invoke(result, shareText)
    }
}
