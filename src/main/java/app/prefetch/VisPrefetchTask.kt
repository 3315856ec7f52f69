/*
 * Downloads a VIS resource through CalsaDexManager using the url and md5 from the task config,
 * preferring the lite pair when both lite extras are set. It skips the download when the url or
 * chosen md5 is empty or the device is flagged unsupported, and only logs the outcome.
 */
package app.prefetch

import android.text.TextUtils
import app.calsadex.CalsaDexManager
import app.device.AppConfig
import app.log.Logger
import app.task.BasePrefetchTask
import com.baidu.xiaoyan.bosres.BosResType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class VisPrefetchTask : BasePrefetchTask() {
    override fun download() {
        val config = config
        var url = config.url
        if (TextUtils.isEmpty(url)) {
            return
        }
        val extras = config.extras
        var md5 = extras["md5"]
        val liteFigureUrl: String? = extras["liteFigureUrl"]
        val liteMd5 = extras["liteMd5"]

        // use the lite resource only when both its url and md5 are present
        if (!liteFigureUrl.isNullOrEmpty() && !liteMd5.isNullOrEmpty()) {
            url = liteFigureUrl
            md5 = liteMd5
        }
        // Checked after the lite swap, so a missing md5 extra is fine when a full lite pair
        // replaces it.
        if (md5.isNullOrEmpty()) {
            Logger.getInstance().d("VisPrefetchTask", "VisPrefetchTask download: 没有md5, 不执行下载")
            return
        }
        if (AppConfig.isDeviceUnsupported()) {
            Logger.getInstance().d("VisPrefetchTask", "VisPrefetchTask download: 低端机不执行下载")
            return
        }
        // The download is launched as a coroutine on a new main scope, so download() returns
        // before it finishes.
        MainScope().launch {
            CalsaDexManager.download(BosResType.VIS, url, md5, true) { path, isCache, downloadInfo, errCode, errMsg, _, downloadType, state ->
                Logger.getInstance().d("VisPrefetchTask", "-------结束：预下载bos vis资源------url: $url, path: $path, isCache: $isCache," +
                        " downloadInfo: $downloadInfo, errCode: $errCode, errMsg: $errMsg")
            }
        }
    }

    override fun getType(): String = "type_iframe"
    override fun isEnabled(): Boolean = true
    override fun getPriority(): Int = 0
}
