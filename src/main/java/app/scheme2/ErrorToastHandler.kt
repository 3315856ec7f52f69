/*
 * Handles a failed BgRequest. It shows a toast from a string resource, closes the owner's dialog,
 * and invokes the optional callback; the result itself is not read.
 */
package app.scheme2

import android.content.Context
import app.toast.ToastUtils
import netresult.ApiEmptyResult

/** 请求失败：提示、关闭 loading 并回调。 */
internal class ErrorToastHandler(
    private val context: Context,
    private val owner: CharacterBgStore,
    private val onDone: (() -> Unit)?,
) : (ApiEmptyResult) -> Unit {
    override fun invoke(result: ApiEmptyResult) {
        ToastUtils.showToastResource(context, R.string.pendant_title)
        owner.dismissDialog()
        onDone?.invoke()
    }
}
