package app.intimacy.update

import android.content.Context
import app.intimacy2.IntimacyDownloadService
import app.intimacy2.IntimacyLevelConfig
import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel
import intimacy.IntimacyManager
import intimacy.ResourceInfo
import intimacy.levelup.LevelUpDialogManager
import kotlin.jvm.functions.Function4

class IntimacyUpdater : IntimacyManager {

    override fun refresh() {
        LevelUpDialogManager.dismissDialog()
    }

    override fun initialize(context: Context, characterId: String?, msg: String, page: String) {
        LevelUpDialogManager.showLevelUp(context, characterId, msg, page)
    }

    override fun requestIntimacyLevels(url: String, md5: String, version: String, onComplete: Function4<Boolean, String, String, String, Unit>?) {
        IntimacyDownloadService.instance.requestDownload(url, md5, version, onComplete)
    }

    override fun getIntimacyLevel(level: String): IntimacyLevelResModel? {
        return IntimacyLevelConfig.instance.findLevel(level)
    }

    override fun release() {
        // Queues one download batch of every level's valid updateEffect. Null levels and invalid
        // effects are dropped, and nothing is queued when no effect remains.
        IntimacyLevelConfig.instance.getLevels()?.let { levels ->
            levels.mapNotNull { level ->
                level?.updateEffect?.takeIf { it.isValid() }?.let { effect ->
                    ResourceInfo(effect.url, effect.md5, effect.version)
                }
            }.takeIf { it.isNotEmpty() }?.let { list ->
                IntimacyDownloadService.instance.downloadTasks(list)
            }
        }
    }
}
