/*
 * Observable collection and editable flag, with editing enabled until set otherwise.
 */
package app.brief

import androidx.lifecycle.MutableLiveData

data class BriefState(
    val collection: MutableLiveData<Any> = MutableLiveData(),
    /**
     * 是否可编辑
     */
    val editable: MutableLiveData<Boolean> = MutableLiveData(true)
)
