/*
 * Sets up the push SDK and forwards push calls to PushManager, always with the application context
 * from AppContextHolder. initPush enables the vendor proxies with credentials from PushConfig
 * before startWork runs with the configured API key, so the proxies are in place when the service
 * starts. Incoming push data goes on to PushSchemeHandler.
 */
package app.push

import android.content.Context
import com.baidu.android.pushservice.PushManager
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import ps0.PushConfig
import appcontext.AppContextHolder

object PushStarter {

    @JvmStatic
    fun setModeInternal(mode: Int) {
    }

    @JvmStatic
    fun applyConfigInternal(first: Int, second: Int, third: Int) {
    }

    @JvmStatic
    fun initPush() {
        // Xiaomi and Oppo need vendor credentials from PushConfig, while Huawei, Vivo and Honor
        // are enabled with the context alone.
        PushManager.enableHuaweiProxy(AppContextHolder.getAppContext(), true)
        PushManager.enableXiaomiProxy(
            AppContextHolder.getAppContext(), true,
            PushConfig.get().getXiaomiAppId(), PushConfig.get().getXiaomiAppKey()
        )
        PushManager.enableOppoProxy(
            AppContextHolder.getAppContext(), true,
            PushConfig.get().getOppoAppKey(), PushConfig.get().getOppoAppSecret()
        )
        PushManager.enableVivoProxy(AppContextHolder.getAppContext(), true)
        PushManager.enableHonorProxy(AppContextHolder.getAppContext(), true)
        setPushBackStatus(false)
        val pushId = PushConfig.get().getApiKey()
        PushManager.startWork(AppContextHolder.getAppContext(), 0, pushId)
    }

    fun uploadBduss(flag: Boolean, bduss: String) {
        // The flag is sent as 1 for true and 2 for false.
        PushManager.uploadBduss(
            AppContextHolder.getAppContext(),
            if (flag) 1 else 2,
            bduss,
            ChatConfig()
        )
    }

    fun clearIconBadge() {
        PushManager.clearIconBadge(AppContextHolder.getAppContext(), BusinessParamsBuilder())
    }

    fun handlePushIntent(context: Context?, dataStr: String?) {
        // A null context drops the payload without opening anything.
        context?.let {
            PushSchemeHandler.dispatchPushSchema(it, dataStr)
        }
    }

    private fun setPushBackStatus(foreground: Boolean) {
        PushManager.setPushBackStatus(AppContextHolder.getAppContext(), foreground)
    }

    fun startPushAsync() {
        // The task runs on the elastic executor under the name startPush, not on the caller's
        // thread.
        val task = AudioChunkTask()
        ExecutorUtilsExt.postOnElastic(task, "startPush", 1)
    }
}
