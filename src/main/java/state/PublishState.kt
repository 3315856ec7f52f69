/*
 * Holds the state of one publish attempt: status starts as code 0 with no payload, and abort
 * starts false.
 */
package state

import androidx.lifecycle.MutableLiveData
import publish.PublishData

data class PublishState(
    val status: MutableLiveData<Pair<Int, Any?>> = MutableLiveData(Pair(0, null)),
    val abort: MutableLiveData<Boolean> = MutableLiveData(false),
    val data: PublishData? = null
)
