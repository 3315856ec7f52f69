/*
 * Decides whether a cached DiscoverGuideResModel can be reused. It requires the unzip directory
 * derived from dirPath to exist, and the PAG file, plus any valid MP3 entry, to be present with a
 * matching MD5.
 */
package ui.discoverguide

import fileutil.FileUtils
import com.baidu.xiaoyan.home.guide.DiscoverGuideResModel
import digest.Md5Utils
import ui.discoverguide.DiscoverGuideDownloader.getUnzipPath

/**
 * 发现引导页资源有效性验证器
 * 检查缓存的资源包是否仍然有效
 */
class ResValidityCheck(
    private val dirPath: String,
    private val resModel: DiscoverGuideResModel
) {
    
    /**
     * 检查资源是否有效
     * @return true 资源有效，false 需要重新下载
     */
    fun check(): Boolean {
        // 检查解压目录是否存在
        val unzipPath = getUnzipPath(dirPath)
        if (!FileUtils.exists(unzipPath)) {
            return false
        }
        
        // 检查 PAG 文件
        val pag = resModel.pag
        if (!FileUtils.exists(pag.path) || Md5Utils.md5(pag.path) != pag.md5) {
            return false
        }
        
        // 检查 MP3 文件（如果存在）
        resModel.mp3?.let { mp3 ->
            if (mp3.isValid()) {
                // An MP3 entry whose isValid() is false is skipped, so it never fails the check.
                if (!FileUtils.exists(mp3.path) || Md5Utils.md5(mp3.path) != mp3.md5) {
                    return false
                }
            }
        }
        
        return true
    }
}
