package com.baidu.newapp.publisher.component.topbar

import app.image.ToastUtils
import com.baidu.searchbox.feed.detail.livedata.LiveDataComponent
import topbar.listeners.TopbarTextObserver

/** The publisher page's top bar part: shows the page's tips ([TopbarAction.TriggerToast]). */
class TopbarComponent : LiveDataComponent() {

    override fun onInit() {
        super.onInit()
        store()?.findState(TopbarState::class.java)?.toast?.observe(this, TopbarTextObserver(this))
    }

    companion object {
        @JvmStatic
        fun onTextChanged(topbar: TopbarComponent, text: String) {
            ToastUtils.showToast(topbar.getContext(), text)
        }
    }
}
