/*
 * Hosts the share panel built by SharePanelController in a bottom sheet that sits at the window
 * bottom, spans the full width and dims what lies behind it by half. The controller's result
 * callback and its dismiss hook both close the sheet. show() opens the dialog before asking the
 * controller to show.
 */
package app.share

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.auth.AuthCallback
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.wantalk.xiaoyan.R

/**
 * 底部弹窗。
 */
class ShareBottomSheetDialog(context: Context, shareContainer: SharePanelController) :
    BottomSheetDialog(context, R.style.ShareSheetStyle) {

    private val container = shareContainer

    init {
        // 初始化一些样式，创建底部抽屉，UI根视图用的是我们定义好的视图，上面放了获取到的内容容器
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 设置底部导航栏颜色
        window?.navigationBarColor = context.getColor(R.color.navigation_bar_color)
        // 窗口位于底部，宽度铺满，高度自适应
        window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount = 0.5f
        }
        setContentView(container.buildView())
        // 设置初始展开高度为屏幕高度
        (container.buildView().parent as? View)?.let {
            // Using the full display height as the peek height lets the collapsed state already
            // show the whole panel, so the sheet has no half-open step.
            BottomSheetBehavior.from(it).peekHeight = ScreenInfo.getDisplayHeight(context)
        }
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        // 绑定内部容器SharePanelController的操作结果相关接口
        container.resultListener = object : AuthCallback {
            // Any result, success or failure, closes the sheet, since complete and message are not
            // read.
            override fun onResult(complete: Boolean, message: String) {
                dismiss()
            }
        }
        container.onDismiss = { dismiss() }
    }

    override fun show() {
        super.show()
        // The dialog window is shown first, so the controller shows only after the sheet is up.
        container.show()
    }
}
