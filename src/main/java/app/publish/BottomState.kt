/*
 * Holds one observable integer status that starts at 0.
 */
package app.publish

import androidx.lifecycle.MutableLiveData

data class BottomState(

    val publishStatus: MutableLiveData<Int> = MutableLiveData(0),

)
