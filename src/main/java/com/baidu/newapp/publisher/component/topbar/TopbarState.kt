/*
 * LiveData holders written by TopbarReducer and observed by TopbarComponent.
 */
package com.baidu.newapp.publisher.component.topbar

import androidx.lifecycle.MutableLiveData

/** The top bar's state: the tip to show, and the page's close ([TopbarAction.TriggerFinish]). */
class TopbarState {
    val toast = MutableLiveData<String>()
    val finish = MutableLiveData<Unit>()
}
