package app.chat2

import android.app.Activity
import android.content.Context
import app.overlay.AccountServiceHolder
import app.image.ToastUtils
import com.wantalk.xiaoyan.R
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.appframework.BdBoxActivityManager

fun openChatLanding(context: Context) {
    AccountServiceHolder.service().openPage(context, "ChatLanding")
}

/**
 * Each call asks the service again; nothing here caches the id.
 */
fun getChatId(): String = AccountServiceHolder.service().chatId()

fun isChatEnabled(): Boolean = AccountServiceHolder.service().isEnabled()

/** The signed-in user's id (empty when signed out). */
fun getUk(): String = AccountServiceHolder.service().chatId()

// Opens the landing page, then shows the tip on the main thread shortly after.
fun openChatLandingDelayed(context: Context) {
    openChatLanding(context)
    val showTip = Runnable {
        showChatTip()
    }
    // The toast targets whichever activity is on top 100 ms later, not the passed context.
    UiThreadUtils.getMainHandler().postDelayed(showTip, 100)
}

fun showTopActivityToast() {
    val topActivity: Activity? = BdBoxActivityManager.getRealTopActivity()
    ToastUtils.showToastResource(topActivity, R.color.orderconfirm_tip_number_bg_color)
}

fun showChatTip(){
    showTopActivityToast()
}
