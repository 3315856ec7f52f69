/*
 * Holds weak references to one browser controller, one slide-up sheet and one popup handler in
 * top-level variables that the action objects share. showSheet clears the old sheet and popup,
 * reuses or creates the controller, shows a sheet whose content is the controller's view, and
 * posts a shown notice to the main handler. When the current sheet is dismissed, its view is
 * detached and a hidden notice is posted. showPopup closes the sheet and replaces the popup.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import browser.bridge.H5Options
import host.BrowserHostActivity
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.coin.business.browser.CoinBrowserController
import java.lang.ref.WeakReference
import events.ConfigHolder
import events.HidePopupEvent
import events.PopupOpenedEvent

/**
 * Weak, so the controller can be collected; ensureController builds a new one whenever get()
 * returns null.
 */
internal var controllerRef: WeakReference<CoinBrowserController>? = null
internal var sheetRef: WeakReference<SlideUpDialog>? = null
internal var popupRef: WeakReference<ActionHandler>? = null
internal var extraParams: Bundle? = null

/**
 * Dismiss errors are printed and swallowed; the reference is cleared either way, so later
 * deliverResult calls do nothing.
 */
internal fun dismissPopup() {
    popupRef?.let { ref ->
        ref.get()?.let {
            try {
                if (it.isShowing) it.dismiss()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        ref.clear()
    }
    popupRef = null
}

// 将数据交给当前弹窗
internal fun deliverResult(data: Any) {
    // Data is dropped silently when no popup is held or it was collected.
    popupRef?.get()?.bindData(data)
}

/**
 * 清理全部弹窗状态。
 *
 * 调用时机：
 * - [showSheet] 入口（新一轮展示前清理旧状态）
 *
 * @param alsoController 是否同时释放 CoinBrowserController 的引用。
 *                       正常替换弹窗时传 false。
 */
internal fun dismissAll(
    alsoController: Boolean,
) {
    sheetRef?.let { ref ->
        ref.get()?.let {
            try {
                if (it.isShowing) it.dismiss()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        ref.clear()
    }
    sheetRef = null
    dismissPopup()
    // False keeps the controller so its view and state are reused by the next sheet.
    if (alsoController) {
        controllerRef?.clear()
        controllerRef = null
    }
}

/**
 * 展示下半弹窗（WebView 版）。
 * 每次调用都：
 * 1. 取消可能存在的旧底部窗和弹窗（防止重复堆叠）
 * 2. 确保 CoinBrowserController 已创建（复用已有实例）
 * 3. 创建新底部弹窗并展示
 *
 * @param context 当前宿主上下文（应该是 BrowserHostActivity）
 * @param extraParams 额外参数，其中的 source 会提供给页面
 */
fun showSheet(context: Context, extraParams: Bundle) {
    // Other contexts are ignored; ensureController later casts the context to FragmentActivity.
    if (context !is BrowserHostActivity) return

    // 先清理旧的弹窗（但保留 controller 供复用）
    dismissAll(alsoController = false)
    // Qualified because the parameter shadows the top-level property; SourceJsonProvider reads the
    // stored bundle.
    app.dialog.extraParams = extraParams
    // 确保 controller 已创建
    ensureController(context = context)

    // 创建底部弹窗并展示
    val sheetDialog = SlideUpDialog(context)
    sheetDialog.apply {
        contentArgs = Bundle().apply { putInt("content_height", sheetHeight) }
        contentProvider = BrowserViewGetter
        setOnDismissListener { onSheetDismissed(it) }
        show()
    }
    // Stored only after show(), so dismissAll at the next call finds this sheet.
    sheetRef = WeakReference(sheetDialog)

    // 下一帧通知 controller 弹窗已展示
    getMainHandler().post { onSheetShown() }
}

internal fun onSheetDismissed(di: DialogInterface) {
    // Only the sheet currently held in sheetRef is handled; a replaced sheet's late callback
    // returns here.
    if (di !== sheetRef?.get()) return
    // 从 root 移除 Controller view
    controllerRef?.get()?.view?.let { view ->
        (view.parent as? ViewGroup)?.removeView(view)
    }

    // 通知 controller 弹窗已关闭
    getMainHandler().post { onSheetClosed() }
}

internal fun onSheetClosed() {
    sheetRef?.clear()
    sheetRef = null
    controllerRef?.get()?.pageNotifier()?.notifyHidden()
}

internal fun onSheetShown() {
    controllerRef?.get()?.pageNotifier()?.notifyShown()
}

/**
 * False when no popup is held or it was collected.
 */
internal fun isPopupShowing(): Boolean = popupRef?.get()?.isShowing == true

/**
 * 按需创建 CoinBrowserController，已存在时直接复用。
 */
internal fun ensureController(context: Context) {
    if (controllerRef?.get() != null) return

    // The first two radii get the dimension value, the last two are zero.
    val radius = context.resources.getDimensionPixelOffset(2131428532).toFloat()
    val controller = CoinBrowserController(context, H5Options.create())
    controller.setCornerRadii(radius, radius, 0.0f, 0.0f)
    (context as FragmentActivity).lifecycle.addObserver(controller)
    controller.extraDataProvider = SourceJsonProvider
    // The controller's popup callback opens an ActionHandler; its close callback closes the sheet.
    controller.onShowPopup = ShowPopupAction(context)
    controller.onClose = HidePopupAction
    controller.bind(ConfigHolder.Provider.get().config())
    controllerRef = WeakReference(controller)
}

internal fun dismissSheetAndNotify() {
    sheetRef?.get()?.close()
    // Posted even when no sheet is held.
    BdEventBus.getDefault().post(HidePopupEvent())
}

/**
 * 关闭底部弹窗和旧弹窗，再创建新的 [ActionHandler]。
 */
internal fun showPopup(context: Context) {
    sheetRef?.get()?.close()
    dismissPopup()
    // This function stores the new handler and posts PopupOpenedEvent; it makes no show call.
    val popup = ActionHandler(context)
    popup.setOnCloseAction(DismissPopupAction(popup))
    popupRef = WeakReference(popup)
    BdEventBus.getDefault().post(PopupOpenedEvent())
}
