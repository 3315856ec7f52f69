/*
 * Implements IntimacyManager by handing each call to another object. Dialogs go to
 * LevelUpDialogManager, level lookups to IntimacyLevelConfig, and downloads to
 * IntimacyDownloadService. It holds no state of its own.
 */
package app.intimacy.update

import android.content.Context
import app.intimacy2.IntimacyDownloadService
import app.intimacy2.IntimacyLevelConfig
import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel
import intimacy.IntimacyManager
import intimacy.ResourceInfo
import intimacy.levelup.LevelUpDialogManager

class IntimacyUpdater : IntimacyManager {

    override fun refresh() {
        LevelUpDialogManager.dismissDialog()
    }

    override fun initialize(context: Context, characterId: String?, msg: String, page: String) {
        LevelUpDialogManager.showLevelUp(context, characterId, msg, page)
    }

    override fun requestIntimacyLevels(url: String, md5: String, version: String, onComplete: ((String?, Boolean, Int?, String?) -> Unit)?) {
        IntimacyDownloadService.requestDownload(url, md5, version, onComplete)
    }

    override fun getIntimacyLevel(level: String): IntimacyLevelResModel? {
        return IntimacyLevelConfig.findLevel(level)
    }

    override fun release() {
        // Builds a ResourceInfo for each non-null level whose update effect passes isValid,
        // turning a null url, md5 or version into an empty string. A batch download starts only if
        // at least one remains.
        IntimacyLevelConfig.getLevels()?.let { levels ->
            levels.mapNotNull { level ->
                level?.updateEffect?.takeIf { it.isValid() }?.let { effect ->
                    ResourceInfo(effect.url.orEmpty(), effect.md5.orEmpty(), effect.version.orEmpty())
                }
            }.takeIf { it.isNotEmpty() }?.let { list ->
                IntimacyDownloadService.downloadTasks(list)
            }
        }
    }
}
