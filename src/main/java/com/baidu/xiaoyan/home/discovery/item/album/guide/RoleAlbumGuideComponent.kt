/*
 * Shows a one-time guide overlay next to an anchor view in a feed item, driven by a state flow of
 * RoleAlbumGuideUiState. Selecting the item works out whether the guide may show, and deselecting
 * sets it hidden. onBind watches each distinct state and posts a runnable on the anchor 500 ms
 * later, which either shows or hides the overlay. A shown guide hides itself after 3 s, and a tap
 * on the close button also hides it; both paths record the guide as shown so later selections keep
 * it hidden.
 */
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
import com.baidu.xiaoyan.R
import device.DeviceConfig
import util.DensityUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import picker.state.RoleAlbumGuideStore
import picker.state.RoleAlbumGuideUiState
import picker.state.ViewLocationUtils
import stats.StatsReporter
import app.discover.ubc.DiscoverUbcReporter

class RoleAlbumGuideComponent(
    componentContext: ComponentContext,
    val anchor: View,
    val onClickListener: () -> Unit
) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    val guideState = MutableStateFlow(FlowItemState(RoleAlbumGuideUiState()))

    override fun stateSource(): MutableStateFlow<FlowItemState> = guideState
    private var showRunnable: Runnable? = null
    private var autoHideRunnable: Runnable? = null

    /**
     * Inflated with no parent and starts GONE, so nothing is visible until a runnable sets it
     * VISIBLE.
     */
    private val rootView: View by lazy {
        LayoutInflater.from(componentContext.context).inflate(
            R.layout.layout_role_album_guide_layout,
            null
        ).apply {
            visibility = View.GONE
        }
    }

    /**
     * Being lazy, the click listener is attached only on first access, which happens in the show
     * branch of GuideVisibilityRunnable.
     */
    private val closeButton: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.close_guide).apply {
            setOnClickListener {
                this@RoleAlbumGuideComponent.onClickListener.invoke()
                guideState.flowSelfES<RoleAlbumGuideUiState> { copy(isShow = false) }
                RoleAlbumGuideStore.INSTANCE.markRoleAlbumGuideShown()
            }
        }
    }

    override fun onSelected() {
        super.onSelected()

        // True when the item is not at position 0, or the scroll-up guide has shown and its status
        // is "scroll_show_guide_end".
        val todoDisappear =
            state.position > 0 ||
                    (ScrollUpGuideView.hasShown() &&
                            ScrollUpGuideView.guideStatus == "scroll_show_guide_end")

        guideState.flowSelfES<RoleAlbumGuideUiState> {
            copy(isShow = anchor.visibility == View.VISIBLE && !RoleAlbumGuideStore.INSTANCE.hasShownRoleAlbumGuide() && todoDisappear && !DeviceConfig.isDeviceExcluded())
        }
    }

    override fun onBind() {
        super.onBind()
        val uiStates = valueFlow
        // distinctUntilChanged stops a repeated equal state from posting another runnable.
        uiStates.map { it as RoleAlbumGuideUiState }.distinctUntilChanged().onEach {
            // Only the latest posted runnable is kept here, and that is the one onDestroy cancels.
            showRunnable = GuideVisibilityRunnable(it, this)
            anchor.postDelayed(showRunnable, 500L)
        }.launchIn(lifecycleScope)
        uiStates.launchIn(lifecycleScope)
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * Emits no intents, and reduce returns null, so state changes only through guideState.
     */
    override fun intents(): Flow<ComponentIntent> = merge()

    override fun onDeselected() {
        super.onDeselected()

        guideState.flowSelfES<RoleAlbumGuideUiState> {
            copy(isShow = false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        anchor.removeCallbacks(showRunnable)
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return null
    }

    class GuideVisibilityRunnable(
        val state: RoleAlbumGuideUiState,
        val uiComponent: RoleAlbumGuideComponent
    ) : Runnable {
        override fun run() {
            if (state.isShow) {
                val loc = ViewLocationUtils.getScreenLocation(uiComponent.anchor)
                val left = loc[0]
                uiComponent.anchor.width
                // Places the close button 147 dp above the anchor's top on screen, e.g. anchor y
                // 1000 px at density 3 gives 1000 - 441 = 559 px.
                val btnTopMargin = loc[1] - DensityUtils.dpToPx(147).toInt()

                uiComponent.closeButton.layoutParams =
                    (uiComponent.closeButton.layoutParams as? LinearLayout.LayoutParams)?.also {
                        it.topMargin = btnTopMargin
                    }

                uiComponent.rootView.visibility = View.VISIBLE

                // auto hide after 3s
                val hideRunnable = AutoHideRunnable(uiComponent)
                UiThreadUtils.getMainHandler().postDelayed(hideRunnable, 3000)
                // Stored so a later hide pass can cancel this pending auto-hide.
                uiComponent.autoHideRunnable = hideRunnable

                // report
                StatsReporter.report(
                    page = "discover",
                    type = "intimacy_guide",
                    ext = DiscoverUbcReporter.buildExtJson()
                )
            } else {
                uiComponent.rootView.visibility = View.GONE
                // Cancelling here keeps an earlier auto-hide from firing after the guide is
                // already hidden.
                uiComponent.autoHideRunnable?.let {
                    UiThreadUtils.getMainHandler().removeCallbacks(it)
                }
            }
        }

        private class AutoHideRunnable(val guideComponent: RoleAlbumGuideComponent) : Runnable {
            override fun run() {
                // Setting isShow to false emits a new distinct state, which posts the runnable
                // that sets the view GONE.
                guideComponent.guideState.flowSelfES<RoleAlbumGuideUiState> { copy(isShow = false) }
                guideComponent.autoHideRunnable = null
                RoleAlbumGuideStore.INSTANCE.markRoleAlbumGuideShown()
            }
        }
    }
}
