/*
 * Shows a horizontal list of guide entries and turns a tapped entry into calls on an outside
 * PanelTypeClickListener. The constructor inflates the layout, sets up the list and wires adapter
 * callbacks. A tap refreshes InputTopGuideManager, then dispatchEntryClick picks the listener
 * calls from the item's type. GuideScrollListener reports how far a header item has scrolled to
 * TopGuideTracker. Touch events are passed to ScrollGuard before normal interception.
 */
package com.baidu.newapp.widget.inputguide.view.entryview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.android.util.connect.NetWorkUtils
import com.baidu.searchbox.unitedscheme.BaseRouter

import guidemodel.InputGuideData.PanelItem

import app.list.decoration.LastItemSpacingDecoration
import guidelist.PanelTypeClickListener
import app.list.decoration.ResultAdapter
import guidelist.TopGuideTracker

import app.input.guide.InputTopGuideManager

import appcontext.AppContextHolder
import displayutil.DisplayUtils
import toastutil.ToastUtils
import viewutil.ViewUtils

import gesture.ScrollGuard

class InputTopGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var rootView: ViewGroup? = null
    private var emptyView: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ResultAdapter? = null

    /**
     * Set on every dispatch: adapter taps call dispatchEntryClick without a source, which resets
     * this to null.
     */
    var source: String? = null
        private set

    /**
     * 检测滑动事件
     */
    private val touchHelper: ScrollGuard = ScrollGuard(this)

    /**
     * 点击回调
     */
    var panelTypeClickListener: PanelTypeClickListener? = null

    /**
     * The scroll listener reads adapter through guideView, but it only fires on scroll, after init
     * has assigned adapter.
     */
    init {
        // 导入布局
        rootView = View.inflate(context, R.layout.layout_view_input_guide, this) as? ViewGroup

        // 浮层
        emptyView = rootView?.findViewById(R.id.input_panel_void)
        ViewUtils.setBackgroundRes(emptyView, R.color.input_panel_void_bg)

        // 列表
        recyclerView = rootView?.findViewById(R.id.recycler)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.addItemDecoration(LastItemSpacingDecoration())
        recyclerView?.itemAnimator = null // 禁用动画
        recyclerView?.addOnScrollListener(GuideScrollListener(this))
        adapter = ResultAdapter(context, null, null).apply {
            // The manager refresh runs before dispatch, even when the listener is missing or not
            // ready and the tap does nothing else.
            onItemClicked = {
                InputTopGuideManager.refresh()
                dispatchEntryClick(it)
            }
        }
        // Runs each time the adapter reports a bound item, so onItemTapped can fire again when an
        // item is rebound.
        adapter?.onItemBound = {
            panelTypeClickListener?.onItemTapped(it)
        }
        recyclerView?.adapter = adapter
    }

    /**
     * @param item       Model
     * @see  PanelItem
     */
    fun dispatchEntryClick(item: PanelItem, source: String? = null) {
        this.source = source
        // A null or not-ready listener drops the tap, but source has already been overwritten.
        if (panelTypeClickListener?.isReady == true) {
            val type = item.type
            // The type is compared against the action constants on PanelItem; a type that matches
            // none of them does nothing.
            val keys = PanelItem
            when (type) {
                keys.schemeAction -> {
                    BaseRouter.b(AppContextHolder.get(), item.scheme)
                    panelTypeClickListener?.onItemSelected(item)
                }
                keys.talkEncourageAction -> {
                    //此处只进行scheme的执行 如果有其他处理 需要进行扩展
                    if (!NetWorkUtils.isConnected(context)) {
                        ToastUtils.show(context, context.resources.getString(R.string.input_guide_time_out_tips))
                    } else {
                        BaseRouter.b(AppContextHolder.get(), item.scheme)
                        panelTypeClickListener?.onItemSelected(item)
                    }
                }
                keys.panelAction -> {
                    panelTypeClickListener?.onItemPrepared(item)
                    panelTypeClickListener?.onItemSelected(item)
                }
                keys.openPhoneCallAction -> {
                    panelTypeClickListener?.onClearInput()
                    panelTypeClickListener?.onItemSelected(item)
                }
                keys.openChooseFileAction -> {
                    panelTypeClickListener?.onReset()
                    panelTypeClickListener?.onItemSelected(item)
                }
                keys.queryAction -> {
                    // Sends format followed by suffix, e.g. "ab" and "c" give "abc"; with no
                    // textFormat no text is sent, but the item is still selected.
                    item.inputTextConfig?.textFormat?.let { format ->
                        panelTypeClickListener?.onInputText(format.format + format.suffix)
                    }
                    panelTypeClickListener?.onItemSelected(item)
                }
                // This is the only branch that does not call onItemSelected.
                keys.dataForwardingAction -> {
                    panelTypeClickListener?.onDataForward(item)
                }
            }

        }
    }

    /**
     * 检测滑动事件
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // ScrollGuard only watches the event; the return value comes from super, so child views
        // still get touches as usual.
        if (event != null) {
            touchHelper.onTouchEvent(event)
        }
        return super.onInterceptTouchEvent(event)
    }

    fun setIsFirstInstall(isFirstInstall: Boolean) {
        adapter?.isFirstInstall = isFirstInstall
    }

    class GuideScrollListener(private val guideView: InputTopGuideView) :
        RecyclerView.OnScrollListener() {

        /**
         * Converts 103dp to whole pixels once, when the listener is created.
         */
        private val thresholdPx: Int = DisplayUtils.dp(103).toInt()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            // Scroll reporting happens only while the adapter has a header item.
            if (guideView.adapter?.hasHeader == true) {
                val firstPos =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (firstPos == 0) {
                    val firstVisibleChild: View? =
                        (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(firstPos)
                    // 第一个子项右边缘的位置
                    val right = firstVisibleChild?.right ?: 0
                    // Progress is the first item's right edge divided by the threshold. If the
                    // threshold is 206px and right is 103px, progress is 0.5. The value is not
                    // clamped, so a wider header gives values above 1.
                    TopGuideTracker.onScrollProgress(Math.abs(right).toFloat() / thresholdPx)
                } else {
                    // Runs on every scroll step while item 0 is off screen, so the header reset
                    // and scroll end can be reported many times.
                    guideView.adapter?.updateHeaderState(false)
                    TopGuideTracker.onScrollEnd()
                }
            }
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (guideView.adapter?.hasHeader == true) {
                // Passes true when dragging starts and false for both the idle and settling
                // states.
                TopGuideTracker.onScrollToggle(newState == RecyclerView.SCROLL_STATE_DRAGGING)
            }
        }
    }

    companion object
}
