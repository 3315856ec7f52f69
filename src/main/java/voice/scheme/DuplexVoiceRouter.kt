/*
 * Routes a chat scheme only after it passes login, account-block and record-audio permission
 * checks, then hands the parsed URI to SchemeRouter with a callback that opens the chat landing
 * page from the resolved character model. openScheme runs the checks inside the lifecycle
 * coroutine and calls dispatchScheme only when all of them pass; any failing check ends without
 * feedback. isFullDuplex separately decides full duplex mode from a debug preference or from
 * remote config, and memoizes the answer in fullDuplexCache for this router instance.
 */
package voice.scheme

import account.ConnectionMonitor
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleCoroutineScope
import app.chat.landing2.launchChatLanding
import app.login.auth.LoginHelper
import com.baidu.searchbox.unitedscheme.SchemeRouter
import config.ConfigStore
import fullduplex.FullDuplexConfig
import kotlinx.coroutines.launch
import permission.PermissionHelper
import preferences.AppPreferences
import router.ChatRouter

internal class DuplexVoiceRouter : ChatRouter {

    /**
     * Null means not yet decided; once set, isFullDuplex returns it on every later call whatever
     * isAIPage is.
     */
    private var fullDuplexCache: Boolean? = null

    override fun openScheme(
        scheme: String,
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        ignoreDialog: Boolean,
        source: String,
        dupType: String?,
        pageType: Int,
        isDuplex: Boolean,
    ) {
        // The work runs in the given lifecycle scope, so it is cancelled with that lifecycle; the
        // checks run in order and the first failing one ends the coroutine before dispatch.
        lifecycleScope.launch {
            // 1.检查登录状态：未登录，直接返回
            if (!LoginHelper.isLoggedIn()) {
                return@launch
            }

            // 2. 检查账号黑名单：被屏蔽，直接返回
            if (ConnectionMonitor.instance.chatConfig().isBlocked(context)) {
                return@launch
            }

            // 3.检查Record Audio权限：无权限，直接返回
            val result = PermissionHelper.requestPermission(PERMISSION_SOURCE_CYBER, context, RECORD_AUDIO, 1)
            if (!result) {
                return@launch
            }

            // 4.执行Scheme
            dispatchScheme(scheme, context, ignoreDialog, source, dupType, pageType, isDuplex)
        }
    }

    // 执行跳转Scheme
    fun dispatchScheme(
        scheme: String,
        context: Context,
        ignoreDialog: Boolean,
        source: String,
        dupType: String?,
        pageType: Int,
        isDuplex: Boolean,
    ) {
        // The callback carries the caller's landing options, because only the URI and the "inside"
        // value go to the dispatch call itself.
        SchemeRouter.d(
            context,
            Uri.parse(scheme),
            "inside",
            SchemeCallback(context, ignoreDialog, source, dupType, pageType, isDuplex),
        )
    }

    fun isFullDuplex(isAIPage: Boolean?): Boolean {
        // fullDuplexCache为空才进行计算，否则返回fullDuplexCache的值
        fullDuplexCache?.let { return it }
        // 开发者模式：直接返回
        if (AppPreferences.getSharedPrefs().getBoolean(KEY_DUPLEX_CONFIG_DEBUG, false)) {
            // 判断是否为全双工
            val debugFullDuplex = !AppPreferences.getSharedPrefs().getBoolean(KEY_DUPLEX_MODE_CLOSE, false)
            fullDuplexCache = debugFullDuplex
            return debugFullDuplex
        }
        // 远端配置：判断是否为全双工
        val diffConfig = ConfigStore.getString("fullDuplex", null)
        // 解析配置数据
        val config = FullDuplexConfig()
        config.parse(diffConfig)
        // Only an explicit enabled == false turns full duplex off, while true and unset both give
        // true. Results are cached only when isAIPage is exactly false; for example, enabled false
        // with isAIPage true returns false but leaves the cache null, so the next call recomputes.
        var fullDuplex = true
        when (config.enabled) {
            true -> {
                // 仅在isAIPage为false时缓存结果
                if (isAIPage == false) {
                    fullDuplexCache = true
                }
            }
            false -> {
                if (isAIPage == false) {
                    fullDuplexCache = false
                }
                fullDuplex = false
            }
            else -> {
                // 未配置时默认为全双工
                if (isAIPage == false) {
                    fullDuplexCache = true
                }
            }
        }
        return fullDuplex
    }

    // Scheme执行结果回调
    private class SchemeCallback(
        private val context: Context,
        private val ignoreDialog: Boolean,
        private val source: String,
        private val dupType: String?,
        private val pageType: Int,
        private val isDuplex: Boolean,
    ) : ChunkCache() {

        // 执行Scheme后的回调
        override fun handleSchemeDispatchCallback(schemeURL: String?, result: String?) {
            // With no character model nothing is launched; when isDuplex is set, the model's own
            // source is blanked before launch, while the router's source is still passed to
            // launchChatLanding.
            characterModel?.let {
                if (isDuplex) {
                    // 全双工时清空source
                    it.source = ""
                }

                launchChatLanding(
                    context, it, ignoreDialog, source,
                    dupType, pageType,
                )
            }
        }

        override fun getCurrentPageUrl(): String = ""
    }

    companion object {
        private const val PERMISSION_SOURCE_CYBER = "permission_source"  // 录音权限的source
        private const val RECORD_AUDIO = "android.permission.RECORD_AUDIO"
        private const val KEY_DUPLEX_CONFIG_DEBUG = "sp_duplex_config_debug"
        private const val KEY_DUPLEX_MODE_CLOSE = "sp_duplex_mode_close"
    }
}
