/*
 * Two LiveData channels that CoverReducer writes and the cover's observers read.
 */
package com.baidu.newapp.publisher.component.cover

import androidx.lifecycle.MutableLiveData
import com.baidu.newapp.publisher.component.selectimg.SelectImgAction

/** The cover's state: the picture picked for it, and a request to send it (a publish collects the page's data). */
class CoverState {
    val cover = MutableLiveData<SelectImgAction.SelectImgCompletion>()
    /**
     * LiveData notifies on every set, so each Unit is a new request.
     */
    val sendCover = MutableLiveData<Unit>()
}
