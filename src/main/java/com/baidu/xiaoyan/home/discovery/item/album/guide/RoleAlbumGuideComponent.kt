package com.baidu.xiaoyan.home.discovery.item.album.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.flow.model.FlowItemState
import app.flow.model.flowSelfES
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.home.discovery.item.guide.ScrollUpGuideView
import component.ComponentContext
import component.ComponentIntent
import device.DeviceConfig
import dimen.dp
import flowstate.createMutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import picker.state.RoleAlbumGuideStore
import picker.state.RoleAlbumGuideUiState
import picker.state.screenLocation
import stats.StatsReporter
import ubc.UbcExtProvider

class RoleAlbumGuideComponent(
    componentContext: ComponentContext,
    val anchor: View,
    val onClickListener: () -> Unit
) : FlowItemComponent(componentContext) {

    override val stateFlow = createMutableState(FlowItemState(RoleAlbumGuideUiState()))
    private var showRunnable: Runnable? = null
    private var autoHideRunnable: Runnable? = null

    private val rootView: View by lazy {
        LayoutInflater.from(componentContext.context).inflate(
            R.layout.layout_role_album_guide_layout,
            null
        ).apply {
            // Stays hidden until a show runnable runs.
            visibility = View.GONE
        }
    }

    private val closeButton: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.close_guide).apply {
            setOnClickListener {
                this@RoleAlbumGuideComponent.onClickListener.invoke()
                stateFlow.flowSelfES { copy(isShow = false) }
                RoleAlbumGuideStore.markRoleAlbumGuideShown()
            }
        }
    }

    override fun onBind() {
        super.onBind()

        // True when the item is past the first position, or the scroll-up guide has already shown
        // and reached its end status.
        val todoDisappear =
            bindData().position > 0 ||
                    (ScrollUpGuideView.hasShown() &&
                            ScrollUpGuideView.status == "scroll_show_guide_end")

        // The guide shows only once: the anchor must be visible, the guide not yet marked shown,
        // and the device not excluded.
        stateFlow.flowSelfES {
            copy(isShow = anchor.visibility == View.VISIBLE && !RoleAlbumGuideStore.hasShownRoleAlbumGuide() && todoDisappear && !DeviceConfig.isDeviceExcluded())
        }
    }

    override fun onActivate() {
        super.onActivate()
        val uiStates = uiStateFlow()
        // distinctUntilChanged means each show or hide posts one runnable, delayed 500 ms on the
        // anchor.
        uiStates.map { it as RoleAlbumGuideUiState }.distinctUntilChanged().onEach {
            showRunnable = GuideVisibilityRunnable(it, this)
            anchor.postDelayed(showRunnable, 500L)
        }.launchIn(lifecycleScope)
        uiStates.launchIn(lifecycleScope)
    }

    override fun getView(): View {
        return rootView
    }

    override fun createEventFlow(): Flow<Any> = merge()

    override fun onUnbind() {
        super.onUnbind()

        // A recycled or unbound item always drops the guide.
        stateFlow.flowSelfES {
            copy(isShow = false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        anchor.removeCallbacks(showRunnable)
    }

    override fun handleIntent(intent: ComponentIntent): FlowItemState? {
        return null
    }

    /**
     * Acts on the state captured when posted, even if the state has changed since.
     */
    class GuideVisibilityRunnable(
        val state: RoleAlbumGuideUiState,
        val uiComponent: RoleAlbumGuideComponent
    ) : Runnable {
        override fun run() {
            if (state.isShow) {
                val loc = uiComponent.anchor.screenLocation()
                val left = loc[0]
                uiComponent.anchor.width
                // Places the close button 147dp above the anchor's screen top; an anchor at y=1000
                // px with density 3 gives 1000 - 441 = 559.
                val btnTopMargin = loc[1] - dp(147).toInt()

                uiComponent.closeButton.layoutParams =
                    (uiComponent.closeButton.layoutParams as? LinearLayout.LayoutParams)?.also {
                        it.topMargin = btnTopMargin
                    }

                uiComponent.rootView.visibility = View.VISIBLE

                // auto hide after 3s
                val hideRunnable = AutoHideRunnable(uiComponent)
                // Hides the guide after 3000 ms; the reference is kept so the hide branch can
                // cancel it.
                UiThreadUtils.getMainHandler().postDelayed(hideRunnable, 3000)
                uiComponent.autoHideRunnable = hideRunnable

                // report
                StatsReporter.report(
                    eventType = "discover",
                    pageName = "intimacy_guide",
                    eventExt = UbcExtProvider.getUBCExtInfo()
                )
            } else {
                uiComponent.rootView.visibility = View.GONE
                uiComponent.autoHideRunnable?.let {
                    UiThreadUtils.getMainHandler().removeCallbacks(it)
                }
            }
        }

        private class AutoHideRunnable(val guideComponent: RoleAlbumGuideComponent) : Runnable {
            override fun run() {
                // Marks the guide shown, as closing does, so it does not return on a later bind.
                guideComponent.stateFlow.flowSelfES { copy(isShow = false) }
                guideComponent.autoHideRunnable = null
                RoleAlbumGuideStore.markRoleAlbumGuideShown()
            }
        }
    }
}
