/*
 * Opens schemes through SchemeRouter in "inside" mode. openWithLifecycle launches a coroutine that
 * runs checkAndOpen. checkAndOpen applies the throttle, works out whether login is needed from the
 * scheme, and only after the login and permission check passes calls openInsideWithCallback.
 */
package app.scheme2

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.chat4.PelraLix
import app.overlay.ChatTracker
import app.throttle.ThrottleGate
import chat.landing2.ChatLandingRouter
import com.baidu.searchbox.unitedscheme.SchemeRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ChatTracker 实现：经 [SchemeRouter] 以 inside 方式打开 scheme。
 */
class SchemeDispatcher : ChatTracker {
    override fun openWithLifecycle(
        scheme: String,
        context: Context?,
        flag: Boolean,
        intentSource: String,
        type: Int
    ) {
        // With a null context the call does nothing.
        val appContext = context ?: return
        if (appContext is LifecycleOwner) {
            // lifecycleScope cancels this coroutine when the owner's lifecycle is destroyed.
            appContext.lifecycleScope.launch {
                checkAndOpen(appContext, scheme, flag, intentSource, type)
            }
        } else {
            // This scope is bound to no lifecycle, so the coroutine runs to completion regardless
            // of the context.
            CoroutineScope(Dispatchers.Main).launch {
                checkAndOpen(appContext, scheme, flag, intentSource, type)
            }
        }
    }

    override fun openInside(scheme: String, context: Context, intentSource: String, type: Int) {
        SchemeRouter.d(context, Uri.parse(scheme), "inside", RouteCompleteCallbackWithContext(context, intentSource, type))
    }

    override fun openInsideWithCallback(scheme: String, context: Context, flag: Boolean, intentSource: String, type: Int) {
        // Same routing as openInside, but it uses RouteCompleteCallback, which also receives flag.
        SchemeRouter.d(context, Uri.parse(scheme), "inside", RouteCompleteCallback(context, flag, intentSource, type))
    }

    /**
     * 防重复触发；按 scheme 中 params 的 sortIndex 决定是否需要登录，校验通过后打开 scheme。
     */
    private suspend fun checkAndOpen(context: Context, scheme: String, flag: Boolean, intentSource: String, type: Int) {
        // A call that ThrottleGate treats as a fast click is dropped entirely.
        if (ThrottleGate.isFastClick()) return
        // Defaults to true. Only a parsed sortIndex of exactly 1 disables login: sortIndex 1 gives
        // false, while 0, null data, or any exception thrown by parsing gives true.
        var needLogin = true
        runCatching {
            // A scheme with no params query parameter is parsed as an empty string.
            val params = Uri.parse(scheme).getQueryParameter("params") ?: ""
            val data = PelraLix.parse(params)
            needLogin = data?.sortIndex != 1
        }
        // The scheme opens only when this check returns true.
        if (ChatLandingRouter.checkLoginAndPermission(context, needLogin)) {
            openInsideWithCallback(scheme, context, flag, intentSource, type)
        }
    }

    companion object
}
