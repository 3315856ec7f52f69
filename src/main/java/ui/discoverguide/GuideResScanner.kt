/*
 * Checks a downloaded zip against an expected MD5, unpacks it into dirPath and builds a
 * DiscoverGuideResModel from the top-level files found there. Failures come back as negative
 * states rather than exceptions: -20 for a missing or mismatched archive, -30 for a failed unzip
 * and -31 when no valid PAG file is found. State 0 comes with the model.
 */
package ui.discoverguide

import fileutil.FileUtils
import com.baidu.xiaoyan.home.guide.DiscoverGuideResFileInfo
import com.baidu.xiaoyan.home.guide.DiscoverGuideResModel
import java.io.File
import digest.Md5Utils
import ui.discoverguide.DiscoverGuideDownloader.mp3Suffix
import ui.discoverguide.DiscoverGuideDownloader.pagSuffix

/**
 * 资源文件扫描器
 * 负责扫描解压目录，构建 DiscoverGuideResModel
 */
class GuideResScanner(
    private val filePath: String,
    private val md5: String,
    private val dirPath: String,
    private val key: String
) {
    
    /**
     * 扫描文件并构建模型
     * 
     * @return Pair(state, model?) state=0 校验成功，model 包含资源信息
     */
    fun scan(): Pair<Int, DiscoverGuideResModel?> {
        // 检查 zip 文件是否存在且 MD5 匹配
        if (!FileUtils.exists(filePath) || Md5Utils.md5(filePath) != md5) {
            // Removing the bad archive means the next attempt cannot reuse it.
            FileUtils.delete(filePath)
            return Pair(-20, null)
        }
        
        // 解压到 dirPath
        if (!FileUtils.unzip(filePath, dirPath)) {
            FileUtils.delete(filePath)
            return Pair(-30, null)
        }
        
        // 扫描解压目录
        var pagInfo: DiscoverGuideResFileInfo? = null
        var mp3Info: DiscoverGuideResFileInfo? = null
        
        // Only direct children are scanned. If listFiles returns null, both infos stay null and
        // the result is -31. If several files share a suffix, the last one listed wins.
        val files = File(dirPath).listFiles()
        files?.forEach { file ->
            when {
                file.name.endsWith(pagSuffix, ignoreCase = true) -> {
                    pagInfo = DiscoverGuideResFileInfo(file.absolutePath, Md5Utils.md5(file.path))
                }

                file.name.endsWith(mp3Suffix, ignoreCase = true) -> {
                    mp3Info = DiscoverGuideResFileInfo(file.absolutePath, Md5Utils.md5(file.path))
                }
            }
        }
        
        // 验证 PAG 文件
        return if (pagInfo?.isValid() == true) {
            // The MP3 is optional and may be null in the model.
            Pair(0, DiscoverGuideResModel(key, pagInfo!!, mp3Info))
        } else {
            Pair(-31, null)
        }
    }
}
