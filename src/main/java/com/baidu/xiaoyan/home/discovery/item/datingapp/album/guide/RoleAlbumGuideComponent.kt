package com.baidu.xiaoyan.home.discovery.item.datingapp.album.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import component.ComponentIntent
import com.baidu.xiaoyan.R
import stats.StatsReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import picker.state.RoleAlbumGuideStore
import picker.state.RoleAlbumGuideUiState
import picker.state.ViewLocationUtils
import app.discover.ubc.DiscoverUbcReporter
import app.flow.model.FlowItemState
import app.flow.model.flowSelfES

/**
 * Shows a guide image next to the anchor view, driven by the isShow flag in guideState. Each
 * distinct state is handed to a LayoutUpdateTask, which is posted on the anchor 500 ms later.
 * Clicking the image, deselecting the item or the hide timer all set isShow to false, and that
 * change goes back through the same path to hide the guide.
 */
class RoleAlbumGuideComponent(
    componentContext: ComponentContext,
    private val anchor: View,
    private val onClickListener: () -> Unit
) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    // 定义自己的 State 为 FlowItemState
    val guideState: MutableStateFlow<FlowItemState> = MutableStateFlow(FlowItemState(
        RoleAlbumGuideUiState()))
    /**
     * Holds the most recent LayoutUpdateTask posted on the anchor, so that onDestroy can remove
     * it.
     */
    var runnable: Runnable? = null
    /**
     * Set when the guide is shown and cleared by HideGuideTask. A later hidden state uses it to
     * cancel a pending auto-hide.
     */
    private var hideGuideRunnable: Runnable? = null

    // 重写 getState 方法返回自定义 State
    override fun stateSource(): MutableStateFlow<FlowItemState> = guideState

    override fun onBind() {
        super.onBind()

        val flow = valueFlow
        // distinctUntilChanged stops an equal state from posting another task. For example, two
        // emissions with isShow true in a row schedule only one layout update.
        flow.map { it as RoleAlbumGuideUiState }
                .distinctUntilChanged()
                .transform<RoleAlbumGuideUiState, RoleAlbumGuideUiState> { cardState ->
                    runnable = LayoutUpdateTask(cardState, this@RoleAlbumGuideComponent)

                    // 设置延时
                    anchor.postDelayed(runnable, 500)

                    // Passes the state on unchanged; the only work done here is posting the task.
                    emit(cardState)
                }.launchIn(lifecycleScope)

        flow.launchIn(lifecycleScope)
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return null
    }

    override fun intents(): Flow<ComponentIntent> {
        // merge() with no arguments emits nothing, so this component produces no intents for
        // reduce.
        return merge()
    }

    // 懒加载View
    val rootView: View by lazy {
        // Inflated without a parent and kept GONE until a LayoutUpdateTask with isShow true makes
        // it visible.
        LayoutInflater.from(componentContext.context).inflate(R.layout.comp_role_album_guide, null)
            .apply {
                visibility = View.GONE
            }
    }

    // 懒加载View
    val guideImageView: ImageView by lazy {
        // On click, the listener runs, isShow is set to false and the guide is marked as shown.
        // The new state then hides the view through the flow about 500 ms later.
        rootView.findViewById<ImageView>(R.id.flutter_widget).apply {
            setOnClickListener {
                onClickListener?.invoke()
                flowSelfES(guideState, ClickStateMapper)

                // 点击后标记指引已展示
                RoleAlbumGuideStore.INSTANCE.markRoleAlbumGuideShown()
            }
        }
    }

    // 提供对根View的访问
    override fun getView(): View {
        return rootView
    }

    override fun onDeselected() {
        super.onDeselected()

        // Leaving the item sets isShow to false, which hides the guide and cancels its hide timer
        // through LayoutUpdateTask.
        flowSelfES(guideState, ShownStateMapper)
    }

    override fun onDestroy() {
        super.onDestroy()
        anchor.removeCallbacks(runnable)
    }

    // 定义一个方法来更新State
    object ShownStateMapper : (RoleAlbumGuideUiState) -> RoleAlbumGuideUiState {
        override fun invoke(self: RoleAlbumGuideUiState): RoleAlbumGuideUiState {
            // 更新visible为false，返回新的实例
            return self.copy(
                isShow = false
            )
        }
    }

    // 定义一个方法来更新State
    object ClickStateMapper : (RoleAlbumGuideUiState) -> RoleAlbumGuideUiState {
        override fun invoke(cardState: RoleAlbumGuideUiState): RoleAlbumGuideUiState {
            // 更新visible为false，返回新的实例
            return cardState.copy(
                isShow = false
            )
        }
    }


    /**
     * Applies the state captured when it was created, not whatever state is current when it runs.
     */
    class LayoutUpdateTask(val state: RoleAlbumGuideUiState, val component: RoleAlbumGuideComponent) :
        Runnable {
        override fun run() {
            if (state.isShow) {
                // The returned array holds the x value at index 0 and the y value at index 1.
                val position = ViewLocationUtils.getScreenLocation(component.anchor)

                val headX = position[0]
                val headY = position[1]

                // 修改新的边距
                val offsetY = component.componentContext.context.resources.getDimensionPixelSize(
                    R.dimen.flutter_role_album_widget_height)
                // Lifts the image by the widget height above the anchor's y value. For example,
                // with y = 800 and a height of 120 px, the top margin is 680.
                val newTopMargin = headY - offsetY
                val newMarginStart = headX

                // 获取当前的布局参数
                val layoutParams = component.guideImageView.layoutParams as? LinearLayout.LayoutParams
                // If the params are not LinearLayout params, the cast gives null and both margins
                // are skipped.
                layoutParams?.topMargin = newTopMargin
                layoutParams?.marginStart = newMarginStart

                // 设置新的布局参数
                component.guideImageView.layoutParams = layoutParams
                component.rootView.visibility = View.VISIBLE

                // 启动定时器
                component.hideGuideRunnable = HideGuideTask(component)
                UiThreadUtils.getMainHandler()
                        .postDelayed(component.hideGuideRunnable, 3000) // 延时3秒

                // Sends one exposure report each time the guide is shown.
                StatsReporter.report(
                    page = "discover", type = "intimacy_guide", ext = DiscoverUbcReporter.buildExtJson()
                )
            } else {
                // Hidden state: the view is hidden and any pending auto-hide is cancelled, so a
                // stale HideGuideTask does not run.
                component.rootView.visibility = View.GONE

                // 关闭定时器
                component.hideGuideRunnable?.let {
                    UiThreadUtils.getMainHandler().removeCallbacks(it)
                }
            }
        }
    }

    /**
     * Runs on the main handler after 3 seconds and sets isShow to false, which reaches the flow
     * like a click would.
     */
    class HideGuideTask(val component: RoleAlbumGuideComponent) : Runnable {
        override fun run() {
            // 更新状态
            flowSelfES(component.guideState, HideStateMapper)

            // 清空 runnable
            component.hideGuideRunnable = null

            // Records that the guide has been shown, the same as a click does.
            RoleAlbumGuideStore.INSTANCE.markRoleAlbumGuideShown()
        }
    }

    // 定义一个方法来更新State
    object HideStateMapper : (RoleAlbumGuideUiState) -> RoleAlbumGuideUiState {
        /**
         * Does the same as ShownStateMapper and ClickStateMapper: it copies the state with isShow
         * set to false.
         */
        override fun invoke(self: RoleAlbumGuideUiState): RoleAlbumGuideUiState {
            // 更新visible为false，返回新的实例
            return self.copy(
                isShow = false
            )
        }
    }
}
