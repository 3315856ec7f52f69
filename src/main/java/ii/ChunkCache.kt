/*
 * Holds the title's input-mode flag and its send-title request for observers.
 */
package ii

import androidx.lifecycle.MutableLiveData

/** The title's state: whether the page is in input mode, and a request to send the title. */
class ChunkCache {
    val inputMode = MutableLiveData<Boolean>()
    val sendTitle = MutableLiveData<Unit>()
}
