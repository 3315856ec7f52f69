package com.baidu.newapp.publisher.component.topbar

import androidx.lifecycle.MutableLiveData

/** The top bar's state: the tip to show. */
class TopbarState {
    val toast = MutableLiveData<String>()
}
