/*
 * A holder for one LiveData, which is empty until a pair is set.
 */
package cache

import androidx.lifecycle.MutableLiveData

/** The picture browser's state: the (path, isLocal) to open. */
class ModelCacheManager {
    val liveData = MutableLiveData<Pair<String, Boolean>>()
}
