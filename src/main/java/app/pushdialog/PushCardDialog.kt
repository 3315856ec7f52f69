/*
 * Shows a bottom sheet that asks the user to turn on system notifications, and reports its
 * exposure and button clicks under the push_card slot, tagged with the ubcSource argument.
 * PushDialogHelper supplies that argument, and onCreate reads it before logging exposure, so every
 * report carries the source. The sheet closes on either button. It also closes on resume once
 * notifications are allowed, which covers a user returning after enabling them elsewhere.
 */
package app.pushdialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wantalk.xiaoyan.R
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import stats.StatsReporter
import appstate.AppStateManager
import org.json.JSONObject
import appcontext.AppContextHolder

/**
 * 推送通知权限引导弹窗（Bottom Sheet 样式）
 */
class PushCardDialog : BottomSheetDialogFragment() {

    /**
     * Both button fields stay null until onCreateView binds them, and the safe calls in bindViews
     * skip any button the layout lacks.
     */
    private var cancelView: StrokePaddingTextView? = null

    private var allowView: StrokePaddingTextView? = null

    private var source = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key leaves the source empty rather than null.
        this.source = arguments?.getString("ubcSource") ?: ""

        // Exposure is logged each time the fragment is created, including when it is recreated.
        logExposure()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a permission granted while the sheet was hidden dismisses
        // it as soon as it returns.
        val helper = AppStateManager.getNotificationSwitchChecker()
        val isAllow = helper.isNotificationAllowed(AppContextHolder.getAppContext())
        if (isAllow) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView =
            inflater.inflate(R.layout.push_dialog_card_fragment, container,
                false
            )
        bindViews(rootView)
        return rootView

    }

    private fun bindViews(rootView: View) {
        cancelView = rootView.findViewById(R.id.push_cancel_btn_tn)
        allowView = rootView.findViewById(R.id.push_allow_btn_tn)
        cancelView?.setOnClickListener {
            onCancelClick()
        }
        allowView?.setOnClickListener {
            onAllowClick()
        }
    }

    private fun onAllowClick() {
        val helper = AppStateManager.getNotificationSwitchChecker()
        helper.allowNotification(AppContextHolder.getAppContext())
        // The click is logged and the sheet dismissed right after allowNotification returns,
        // without waiting for any result.
        logClick("allow")
        dismiss()
    }

    private fun onCancelClick() {
        logClick("cancel")
        dismiss()
    }

    /**
     * 将弹窗外层容器的背景设为透明
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returns quietly when the view has not been created or its parent is not a View.
        val container = view?.parent as? View ?: return
        container.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun logClick(btnId: String) {
        StatsReporter.reportClick(
            extValue = JSONObject(),
            slot = "push_card",
            ubcFrom = source,
            value = btnId
        )
    }

    private fun logExposure() {
        StatsReporter.reportExposure(
            extValue = JSONObject(),
            slot = "push_card",
            ubcFrom = source,
            page = "page"
        )
    }

    companion object {
        /**
         * 需按展示规则弹出时请走 PushDialogHelper#showDialogIfAllowed。
         */
        @JvmField
        val helper: PushDialogHelper = PushDialogHelper()
    }
}
