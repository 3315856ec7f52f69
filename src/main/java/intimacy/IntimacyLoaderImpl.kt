package intimacy

import android.content.Context
import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel

/**
 * Every method is a no-op: doneCallback is never invoked, and getIntimacyLevel returns null for
 * any level.
 */
class IntimacyLoaderImpl: IntimacyManager {
    override fun initialize(context: Context, userId: String?, msg: String, page: String) {

    }

    override fun requestIntimacyLevels(
        url: String,
        md5: String,
        version: String,
        doneCallback: ((levelInfo: IntimacyLevelResModel, avatarInfo: IntimacyAvatarResourceModel, hatInfo: IntimacyAvatarResourceModel, provider: String) -> Unit)?
    ) {

    }

    override fun getIntimacyLevel(level: String): IntimacyLevelResModel? {
        return null
    }

    override fun refresh() {

    }

    override fun release() {

    }

}
