package app.feature

import android.content.Context
import app.launcher.ActivityLauncher
import app.navigation.PanelNavigator
import com.baidu.newapp.appframework.BaseActivity
import com.wantalk.xiaoyan.R

/**
 * PanelNavigatorImpl - 面板跳转实现
 */
class PanelNavigatorImpl : PanelNavigator {
    override fun launchIntent(context: Context, intent: android.content.Intent) {
        ActivityLauncher.start(context, intent)
    }

    override fun onClose(context: Context) { }

    /**
     * The four animation resources go right-in, left-out, left-in, right-out; keep this order
     * matched to the parameters of setPendingTransition.
     */
    override fun applyPageTransition(activity: BaseActivity) {
        activity.setPendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        )
    }
}
