/*
 * Shows the group-chat rule-breaking notice as a toast.
 */
package tips

import android.content.Context
import app.image.ToastUtils
import com.baidu.xiaoyan.R

/** Tells the user that the message they sent breaks the chat's rules and was not sent. */
object BanTips {
    /**
     * The caller must pass a context that can show a toast.
     */
    fun show(context: Context) {
        ToastUtils.showToast(context, R.string.chat_group_ban_tips)
    }
}
