/*
 * Holds the cover picker's pick request and its result (result code and data) for observers.
 */
package hi

import android.content.Intent
import androidx.lifecycle.MutableLiveData

/** The cover picker's state: a request to pick, and the picker's (result code, data). */
class ChunkCache {
    val selectRequest = MutableLiveData<Unit>()
    val selectResult = MutableLiveData<Pair<Int, Intent?>>()
}
