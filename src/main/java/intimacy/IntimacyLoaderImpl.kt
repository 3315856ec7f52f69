/*
 * Implements IntimacyManager with empty bodies. initialize, refresh and release do nothing,
 * requestIntimacyLevels never calls doneCallback, and getIntimacyLevel returns null for every
 * level.
 */
package intimacy

import android.content.Context
import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel

class IntimacyLoaderImpl: IntimacyManager {
    override fun initialize(context: Context, characterId: String?, msg: String, page: String) {

    }

    override fun requestIntimacyLevels(
        url: String,
        md5: String,
        version: String,
        doneCallback: ((path: String?, fromCache: Boolean, errorCode: Int?, message: String?) -> Unit)?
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
