/*
 * A holder for one LiveData, which has no value until a state is set.
 */
package bottomstate

import androidx.lifecycle.MutableLiveData

/** The publish button's state: 0 not ready, 1 ready, 2 publishing. */
class ModelCacheManager {
    val publishState = MutableLiveData<Int>()
}
