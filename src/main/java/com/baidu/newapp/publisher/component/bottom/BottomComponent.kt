/*
 * Lazily builds the bottom bar view, sends its publish taps through a click handler and then a
 * ClickPublish action, and binds the cached publish state to an observer once the component
 * initializes.
 */
package com.baidu.newapp.publisher.component.bottom

import android.view.View
import bottomstate.InputModeBridge
import bottomstate.ModelCacheManager
import com.baidu.searchbox.feed.detail.livedata.LiveDataComponent
import publishclick.PublishClickHandler
import publishclick.PublishClickParams

class BottomComponent : LiveDataComponent() {

    val bottomView: BottomView by lazy { BottomView(requireContext()) }

    companion object {
        @JvmStatic
        fun forwardPublishStyle(component: BottomComponent, style: Int?) {
            applyPublishStyle(component, style)
        }

        @JvmStatic
        fun applyPublishStyle(component: BottomComponent, style: Int?) {
            component.bottomView.setPublishStyle(style!!)
        }
    }

    override fun createView(): View {
        return bottomView.apply {
            // Each tap runs the click handler first; the store sees ClickPublish only afterwards.
            onPublishListener = {
                dispatchPublish()
            }
        }
    }

    override fun onInit() {
        super.onInit()
        store()?.let {
            // If the store or the cached state is missing, nothing is observed and the view gets
            // no publish state updates.
            it.findState(ModelCacheManager::class.java)?.publishState?.observe(this, InputModeBridge(this))
        }
    }

    fun dispatchPublish() {
        PublishClickHandler.handle(PublishClickParams.fromStore(store()))
        store()?.dispatch(BottomAction.ClickPublish)
    }
}
