package com.baidu.xiaoyan.home.discovery.nomore

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import appevent.BottomButtonExperiment
import appevent.PushSwitchEvent
import appevent.ShowPopupEvent
import bgm.Panel
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.R
import component.ComponentContext
import app.flow.model.FlowItemState
import flowcomponent.isSelected
import flowitem.FlowItemModel
import flowstate.FlowItemIntent
import flowstate.LoadMoreEvent
import homeevent.BusinessParamsBuilder
import homeevent.DiscoverPageEvent
import homeevent.ToChatListEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import app.nomore.NoMoreModelImpl
import org.json.JSONObject
import push.PushManager
import app.pushdialog.PushDialogHelper
import refresh.RefreshListener
import app.discovery.scroll.RefreshScheduler
import speech.SpeechController
import stats.reportAction
import stats.reportClick
import stats.reportDisplay
import uistate.MutableState
import uistate.StateFlowFactory
import unlock.UnlockManager
import java.util.Locale
import kotlin.math.abs

class DiscoverNoMoreComponent(componentContext: ComponentContext) :
    FlowComponentTemplate<FlowItemIntent, FlowItemState>(componentContext) {

    override val state: MutableState<FlowItemState> = StateFlowFactory.create(
        FlowItemState(LoadMoreEvent())
    )

    override val view = DiscoveryNoMoreView(componentContext.context)

    private var isDailyNoMore = true

    private val touchSlop by lazy {
        ViewConfiguration.get(componentContext.context).scaledTouchSlop
    }

    private val ttsService: SpeechController by lazy {
        ServiceManager.getService(SpeechController.ServiceId)
    }

    private val bgmService: Panel by lazy {
        ServiceManager.getService(Panel.ServiceId)
    }

    private val noMoreAction by lazy {
        object : RefreshListener() {
        }
    }

    private fun toChatList() {
        reportEvent("goto_historylist")
        BdEventBus.default.post(ToChatListEvent("common"))
    }

    private fun backToStart() {
        val list = view.parent as? RecyclerView ?: return
        val adapter = list.adapter
        // A null adapter counts as zero items. With this item alone in the list there is nothing
        // to return to, so a toast is shown instead.
        if ((adapter?.itemCount ?: 0) > 1) {
            list.scrollToPosition(0)
        } else {
            UniversalToast.makeText(
                componentContext.context,
                R.string.discovery_nomore_return_start_toast
            )
                .o(ToastLocation.MIDDLE)
                .q(true)
                .show()
        }
        reportEvent("review")
    }

    private fun unlockNewCharacters() {
        BdEventBus.default.post(BusinessParamsBuilder)
        reportClick(
            tab = "discover",
            element = "unlock",
        )
    }

    private fun openPush() {
        PushManager.getInstance().requestPush(componentContext.context)
        reportEvent("push_button")
    }

    /**
     * Forbids the parent RecyclerView from intercepting, so this view receives the UP or CANCEL
     * event and the list does not scroll while the items are still locked.
     */
    private val slideTouchListener = object : View.OnTouchListener {
        private var downY = 0f
        override fun onTouch(v: View?, e: MotionEvent?): Boolean {
            if (e == null) {
                // A null event is consumed without any further handling.
                return true
            }
            if (UnlockManager.getInstance().isUnlocked()) {
                // Once unlocked, touches are not consumed and the list scrolls normally.
                return false
            }
            v?.parent?.requestDisallowInterceptTouchEvent(true)
            when (e.action) {
                MotionEvent.ACTION_DOWN -> downY = e.y
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Positive when the finger moved down. Only moves longer than the system touch
                    // slop count as slides, and a negative distance is reported as slide_up.
                    val slop = e.y - downY
                    if (abs(slop) > touchSlop) {
                        reportEvent(if (slop < 0) "slide_up" else "slide_down")
                    }
                }
            }
            return true
        }
    }

    init {
        view.unlockNewCharacters = ::unlockNewCharacters
        view.toChatList = ::toChatList
        view.backToStart = ::backToStart
        view.openPush = ::openPush
        view.setOnTouchListener(slideTouchListener)

        BdEventBus.default.register(
            this, PushSwitchEvent::class.java,
        ) {
            val pushSwitchOn = PushManager.getInstance().isPushSwitchOn(componentContext.context)
            view.setCountDownStyle(
                isCountDown = !pushSwitchOn,
                isDailyNoMore = false,
            )
            view.onPushStateChanged()
        }

        BdEventBus.default.register(
            this, ShowPopupEvent::class.java,
        ) {
            refreshView()
        }
    }

    override fun N() {
        super.N()
        BdEventBus.default.post(DiscoverPageEvent(0))
        reportExposure()
        // The push dialog is offered only for the daily limit, only while push is off, and only
        // when the context is a FragmentActivity.
        if (isDailyNoMore && !PushManager.getInstance().isPushSwitchOn(componentContext.context)) {
            val activity = componentContext.context as? FragmentActivity
            activity?.supportFragmentManager?.let {
                lifecycle.coroutineScope.i {
                    PushDialogHelper.showDialogIfAllowed(it, "daily_limit")
                }
            }
        }
        // Any running speech and background music are released whenever this item is shown.
        releaseServices()
    }

    override fun c(): Flow<FlowItemIntent> {
        // merge() with no flows emits nothing, and l maps every intent to null, so this component
        // handles no intents.
        return merge()
    }

    override fun l(intent: FlowItemIntent): FlowItemState? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // 页面重新可见且仍是每日无更新状态时，立即刷新一次倒计时文案。
        if (isSelected(this)) {
            reportExposure()
            if (isDailyNoMore) {
                val lastUpdateTime = RefreshScheduler.getLastRefreshTime()
                updateCountdown(lastUpdateTime)
                refreshView()
            }
            releaseServices()
        }
    }

    override fun onDestroy() {
        // Drops the scheduler and event bus registrations so they stop calling back into this
        // component.
        super.onDestroy()
        unbindRefreshListener()
        BdEventBus.default.unregister(this)
    }

    private fun releaseServices() {
        ttsService.release()
        bgmService.release()
    }

    private fun reportExposure() {
        reportDisplay(
            tab = "discover",
            element = if (isDailyNoMore) "daily_limit" else "final_limit",
            extra = JSONObject()
        )
    }

    private fun reportEvent(eventName: String) {
        // The source field tells the daily-limit and final-limit pages apart in every action
        // report.
        val scenario = if (isDailyNoMore) "daily_limit" else "final_limit"
        val ext = JSONObject().apply {
            put("source", scenario)
        }
        reportAction(
            tab = "discover",
            event = eventName,
            extra = ext
        )
    }

    private fun refreshView() {
        // The countdown style is shown only while the push switch is off.
        val isKaiguanDialogDismissed = PushManager.getInstance().isPushSwitchOn(componentContext.context)
        view.setCountDownStyle(
            isCountDown = !isKaiguanDialogDismissed,
            isDailyNoMore = isDailyNoMore
        )
        view.updateButtons()
    }

    /**
     * 更新每日更新的倒计时
     */
    private fun updateCountdown(millis: Long, needTabShow: Boolean = true) {
        // Negative times are ignored, and the text is only updated while the lifecycle is at least
        // RESUMED.
        if (millis < 0L) return
        if (!componentContext.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // bindItem passes needTabShow = false, so binding can fill the text even when the tab is
        // not selected.
        if (!isSelected(this) && needTabShow) return

        val formatted = formatCountdown(millis)
        view.setCountDownText(
            componentContext.context.getString(
                R.string.discovery_nomore_count_down_format, formatted
            )
        )
    }

    private fun formatCountdown(millis: Long): String {
        // Hours are not wrapped at 24. For example, 3,725,000 ms gives h=1, m=2, s=5, which
        // formats as "01:02:05", and 90,000,000 ms gives "25:00:00".
        val h = millis / (1000 * 60 * 60)
        val m = (millis / (1000 * 60)) % 60
        val s = (millis / 1000) % 60
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
    }

    private fun bindRefreshListener() {
        RefreshScheduler.bind(noMoreAction)
    }

    private fun unbindRefreshListener() {
        RefreshScheduler.unbind(noMoreAction)
    }

    fun bindItem(itemModel: FlowItemModel) {
        val item = itemModel.data as? NoMoreModelImpl ?: return
        // The daily limit applies only while still locked and limitType is 0; any other case
        // counts as the final limit. This is set first because refreshView, the texts and the
        // reports below all read it.
        isDailyNoMore = !UnlockManager.getInstance().isUnlocked() && item.limitType == 0
        val action = RefreshScheduler
        val lastUpdateTime = item.refreshTime
        val timeStr = action.normalizeRefreshTime(lastUpdateTime)

        view.apply {
            setBottomBtnStyle(isBottomButtonStyle())
            refreshView()
            if (UnlockManager.getInstance().isUnlocked()) {
                hideUnlockButton()
            }

            setTvContent(buildContentText(isDailyNoMore, timeStr))
            setTvTitle(buildTitleText(isDailyNoMore))

            // 每日无更新时需要额外绑定倒计时刷新
            if (isDailyNoMore) {
                val freshLastUpdate = action.getLastRefreshTime()
                updateCountdown(freshLastUpdate, needTabShow = false)
                bindRefreshListener()
            }
        }
    }

    private fun buildTitleText(isDailyNoMore: Boolean): String {
        val title = if (isDailyNoMore) R.string.discovery_nomore_title_daily
        else R.string.discovery_nomore_title_final_tab
        return componentContext.context.getString(title)
    }

    private fun buildContentText(isDailyNoMore: Boolean, timeStr: String): String? {
        val content = componentContext.context.getString(R.string.discovery_nomore_content_format, timeStr)
        return if (isDailyNoMore) content else null
    }

    private fun isBottomButtonStyle(): Boolean {
        return BottomButtonExperiment.Provider.get().isEnabled()
    }
}
