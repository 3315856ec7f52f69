/*
 * Subscribes the top bar to its state's toast and finish LiveData, each with an observer built
 * around this component; the static helpers below show a toast or finish the host.
 */
package com.baidu.newapp.publisher.component.topbar

import android.app.Activity
import app.image.ToastUtils
import com.baidu.searchbox.feed.detail.livedata.LiveDataComponent
import topbar.listeners.TopbarStateObserver
import topbar.listeners.TopbarTextObserver

/** The publisher page's top bar part: shows the page's tips ([TopbarAction.TriggerToast]) and closes the page ([TopbarAction.TriggerFinish]). */
class TopbarComponent : LiveDataComponent() {

    override fun onInit() {
        super.onInit()
        store()?.findState(TopbarState::class.java)?.let { state ->
            state.toast.observe(this, TopbarTextObserver(this))
            state.finish.observe(this, TopbarStateObserver(this))
        }
    }

    companion object {
        @JvmStatic
        fun onTextChanged(topbar: TopbarComponent, text: String) {
            ToastUtils.showToast(topbar.getContext(), text)
        }

        /**
         * A context that is not an Activity makes this a no-op; the Unit argument carries nothing.
         */
        @JvmStatic
        fun onStateChanged(topbar: TopbarComponent, finish: Unit) {
            (topbar.getContext() as? Activity)?.finish()
        }
    }
}
