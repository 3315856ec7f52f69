/*
 * Shows the end-of-feed card in the discovery list in one of two modes: a daily limit (still
 * locked and page type 0) or a final limit. bindItem reads the item's config, sets the mode, fills
 * the title, content and bottom button, and in the daily mode shows a countdown and registers a
 * callback with RefreshScheduler. The view's button callbacks go to private handlers that post bus
 * events or request push permission, and each handler reports a stats event. Bus registrations in
 * init keep the push guide current, and onDestroy unregisters them and removes the scheduler
 * callback.
 */
package com.baidu.xiaoyan.home.discovery.nomore

import bgm.BgmService
import com.baidu.pyramid.runtime.service.ServiceManager
import speech.SpeechController
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.lifecycleScope
import appevent.BottomButtonExperiment
import appevent.PushSwitchEvent
import router.ShowPopupEvent
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.newapp.list.container.flow.item.FlowComponentTemplate
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.R
import component.ComponentContext
import app.flow.model.FlowItemState
import app.flow.model.isSelected
import model.BotMessage
import flowstate.LoadMoreEvent
import homeevent.BusinessParamsBuilder
import homeevent.DiscoverPageEvent
import homeevent.ToChatListEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.nomore.NoMoreModelImpl
import org.json.JSONObject
import push.PushManager
import app.pushdialog.PushDialogHelper
import scroll.DiscoveryScrollScope as RefreshListener
import app.discovery.scroll.RefreshScheduler
import stats.StatsReporter
import unlock.UnlockManager
import java.util.Locale
import kotlin.math.abs

class DiscoverNoMoreComponent(componentContext: ComponentContext) :
    FlowComponentTemplate(componentContext) {

    /**
     * Starts with a LoadMoreEvent item state and is the flow returned by stateSource.
     */
    val state: MutableStateFlow<FlowItemState> = MutableStateFlow(
        FlowItemState(LoadMoreEvent())
    )

    override fun stateSource(): MutableStateFlow<FlowItemState> = state

    val noMoreView = DiscoveryNoMoreView(componentContext.context)

    override fun getView(): View = noMoreView

    /**
     * Defaults to true, so onSelected and onResume treat the card as the daily limit until
     * bindItem runs.
     */
    private var isDailyNoMore = true

    /**
     * Read once in pixels and used as the minimum vertical distance for a gesture to count as a
     * swipe.
     */
    private val touchSlop by lazy {
        ViewConfiguration.get(componentContext.context).scaledTouchSlop
    }

    private val ttsService: SpeechController by lazy {
        ServiceManager.getService<SpeechController>(SpeechController.serviceHolder.getService())
    }

    private val bgmService: BgmService by lazy {
        ServiceManager.getService<BgmService>(BgmService.reference())
    }

    /**
     * Created lazily only once, so bindRefreshListener and unbindRefreshListener pass the same
     * instance to RefreshScheduler and removal matches the earlier add.
     */
    private val noMoreAction by lazy {
        object : RefreshListener() {
        }
    }

    private fun toChatList() {
        reportEvent("goto_historylist")
        BdEventBus.default.post(ToChatListEvent("common"))
    }

    private fun backToStart() {
        // Returns without reporting if the card's direct parent is not a RecyclerView; a single
        // item means only this card is in the list, so a toast is shown instead of scrolling.
        val list = noMoreView.parent as? RecyclerView ?: return
        val adapter = list.adapter
        if ((adapter?.itemCount ?: 0) > 1) {
            list.scrollToPosition(0)
        } else {
            UniversalToast.makeText(
                componentContext.context,
                componentContext.context.getString(R.string.discovery_nomore_return_start_toast)
            )
                .setToastLocation(ToastLocation.MIDDLE)
                .show()
        }
        reportEvent("review")
    }

    private fun unlockNewCharacters() {
        BdEventBus.default.post(BusinessParamsBuilder)
        // Unlike reportEvent, this report carries no source field for the daily or final mode.
        StatsReporter.report(
            page = "discover",
            type = "click",
            value = "unlock",
        )
    }

    private fun openPush() {
        PushManager.getInstance().requestPush(componentContext.context)
        reportEvent("push_button")
    }

    private val slideTouchListener = object : View.OnTouchListener {
        private var downY = 0f
        override fun onTouch(v: View?, e: MotionEvent?): Boolean {
            // A null event is consumed so it goes no further.
            if (e == null) {
                return true
            }
            // Once unlocked the listener stops consuming touches and leaves them to the view's
            // normal handling.
            if (UnlockManager.getInstance().isUnlocked()) {
                return false
            }
            // Called on every event while locked, so the parent list cannot take over the gesture
            // and scroll.
            v?.parent?.requestDisallowInterceptTouchEvent(true)
            when (e.action) {
                MotionEvent.ACTION_DOWN -> downY = e.y
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Down at y=500 and up at y=300 give -200; if that exceeds touchSlop, it is
                    // reported as slide_up.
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
        noMoreView.unlockNewCharacters = ::unlockNewCharacters
        noMoreView.toChatList = ::toChatList
        noMoreView.backToStart = ::backToStart
        noMoreView.openPush = ::openPush
        noMoreView.setOnTouchListener(slideTouchListener)

        // After a push switch change, the push guide is shown only when push is still off, and the
        // countdown is hidden.
        BdEventBus.default.register(
            this, PushSwitchEvent::class.java,
        ) {
            val pushSwitchOn = PushManager.getInstance().isPushSwitchOn(componentContext.context)
            noMoreView.setCountDownStyle(
                isShowPushGuid = !pushSwitchOn,
                isShowCountDown = false,
            )
        }

        // A popup recomputes both the push guide and the countdown through refreshView.
        BdEventBus.default.register(
            this, ShowPopupEvent::class.java,
        ) {
            refreshView()
        }
    }

    override fun onSelected() {
        super.onSelected()
        BdEventBus.default.post(DiscoverPageEvent(0))
        reportExposure()
        // The push dialog is offered only in the daily mode with push off, and only when the
        // context is a FragmentActivity.
        if (isDailyNoMore && !PushManager.getInstance().isPushSwitchOn(componentContext.context)) {
            val activity = componentContext.context as? FragmentActivity
            activity?.supportFragmentManager?.let {
                lifecycleScope.launch {
                    PushDialogHelper().showDialogIfAllowed(it, "daily_limit")
                }
            }
        }
        // Text-to-speech and background music are released whenever this card becomes selected.
        releaseServices()
    }


    override fun onResume() {
        super.onResume()
        // 页面重新可见且仍是每日无更新状态时，立即刷新一次倒计时文案。
        if (isSelected) {
            reportExposure()
            if (isDailyNoMore) {
                // The scheduler's lastRefreshTime is the value formatted as the countdown, not the
                // item's refreshTime.
                val lastUpdateTime = RefreshScheduler.lastRefreshTime
                updateCountdown(lastUpdateTime)
                refreshView()
            }
            releaseServices()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the scheduler callback and the bus registrations here keeps them from calling
        // into a destroyed component.
        unbindRefreshListener()
        BdEventBus.default.unregister(this)
    }

    private fun releaseServices() {
        ttsService.release()
        bgmService.release()
    }

    private fun reportExposure() {
        // Exposure is tagged daily_limit or final_limit from the current mode, with an empty ext
        // object.
        StatsReporter.report(
            page = "discover",
            type = "show",
            value = if (isDailyNoMore) "daily_limit" else "final_limit",
            ext = JSONObject()
        )
    }

    private fun reportEvent(eventName: String) {
        val scenario = if (isDailyNoMore) "daily_limit" else "final_limit"
        val ext = JSONObject().apply {
            put("source", scenario)
        }
        StatsReporter.report(
            page = "discover",
            type = "action",
            value = eventName,
            ext = ext
        )
    }

    private fun refreshView() {
        // The push guide is shown only while the push switch is off, and the countdown only in the
        // daily mode.
        val isKaiguanDialogDismissed = PushManager.getInstance().isPushSwitchOn(componentContext.context)
        noMoreView.setCountDownStyle(
            isShowPushGuid = !isKaiguanDialogDismissed,
            isShowCountDown = isDailyNoMore
        )
    }

    /**
     * 更新每日更新的倒计时
     */
    private fun updateCountdown(millis: Long, needTabShow: Boolean = true) {
        // Negative times are ignored, and nothing is drawn unless the lifecycle is at least
        // RESUMED. With needTabShow false, as bindItem passes, the text updates even when the card
        // is not selected.
        if (millis < 0L) return
        if (!componentContext.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        if (!isSelected && needTabShow) return

        val formatted = formatCountdown(millis)
        noMoreView.setCountDownText(
            componentContext.context.getString(
                R.string.discovery_nomore_count_down_format, formatted
            )
        )
    }

    private fun formatCountdown(millis: Long): String {
        // Hours do not wrap at 24: 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3,725 % 60 = 5 s,
        // shown as "01:02:05".
        val h = millis / (1000 * 60 * 60)
        val m = (millis / (1000 * 60)) % 60
        val s = (millis / 1000) % 60
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
    }

    private fun bindRefreshListener() {
        RefreshScheduler.addCallback(noMoreAction)
    }

    private fun unbindRefreshListener() {
        RefreshScheduler.removeCallback(noMoreAction)
    }

    fun bindItem(itemModel: BotMessage) {
        val item = itemModel.config as? NoMoreModelImpl ?: return
        // The daily limit applies only while still locked and the page type is 0; any other case
        // counts as the final limit. This is set first because refreshView, the texts and the
        // reports below all read it.
        isDailyNoMore = !UnlockManager.getInstance().isUnlocked() && item.defaultPageType == 0
        val action = RefreshScheduler
        val lastUpdateTime = item.refreshTime
        // The item's refresh time is turned by the scheduler into the string placed in the content
        // text.
        val timeStr = action.normalizeRefreshTime(lastUpdateTime)

        noMoreView.apply {
            // The experiment picks the button style first, and the unlocked check below may then
            // override it.
            setBottomBtnStyle(isBottomButtonStyle())
            // Runs after isDailyNoMore is set, so the countdown and push guide follow this item's
            // mode.
            refreshView()
            if (UnlockManager.getInstance().isUnlocked()) {
                // Unlocked: the chat-list button takes the unlock button's place.
                setBottomBtnStyle(false)
            }

            // In the final mode the content is null, and only the title changes.
            setTvContent(buildContentText(isDailyNoMore, timeStr))
            setTvTitle(buildTitleText(isDailyNoMore))

            // 每日无更新时需要额外绑定倒计时刷新
            if (isDailyNoMore) {
                // The scheduler's current lastRefreshTime is used here rather than
                // item.refreshTime, so the countdown matches what onResume shows.
                val freshLastUpdate = action.lastRefreshTime
                updateCountdown(freshLastUpdate, needTabShow = false)
                // The scheduler callback is added only in the daily mode and is removed in
                // onDestroy.
                bindRefreshListener()
            }
        }
    }

    private fun buildTitleText(isDailyNoMore: Boolean): String {
        // The daily and final modes each use their own title string.
        val title = if (isDailyNoMore) R.string.discovery_nomore_title_daily
        else R.string.discovery_nomore_title_final_tab
        return componentContext.context.getString(title)
    }

    private fun buildContentText(isDailyNoMore: Boolean, timeStr: String): String? {
        val content = componentContext.context.getString(R.string.discovery_nomore_content_format, timeStr)
        // The formatted text is built in every case but returned only in the daily mode.
        return if (isDailyNoMore) content else null
    }

    private fun isBottomButtonStyle(): Boolean {
        // Decides through BottomButtonExperiment whether the bottom-button style is used.
        return BottomButtonExperiment.Provider.get().isEnabled()
    }
}
