/*
 * Fetches one resource file, identified by name and checked against md5, into the unzip directory
 * derived from path. It then forwards the resulting state and model, which may be null, to
 * callback under key.
 */
package ui.discoverguide

import com.baidu.xiaoyan.home.guide.DiscoverGuideResModel
import ui.discoverguide.DiscoverGuideDownloader.downloadFileSuspend
import ui.discoverguide.DiscoverGuideDownloader.getUnzipPath
import ui.discoverguide.DiscoverGuideDownloader.invokeResult

/**
 * 单个资源解析器
 * 处理单个资源的下载和 MD5 校验
 */
class GuideResResolver(
    private val path: String,
    private val name: String,
    private val md5: String,
    private val callback: (String, String, Int, DiscoverGuideResModel?) -> Unit,
    private val key: String
) {
    
    /**
     * 解析单个资源
     */
    suspend fun resolve() {
        val unzipPath = getUnzipPath(path)
        val (state, model) = downloadFileSuspend(path, name, md5, unzipPath)
        // The state from downloadFileSuspend is passed through unchanged, so callers see its codes
        // directly.
        invokeResult(callback, key, path, state, model)
    }
}
