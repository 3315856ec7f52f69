/*
 * Reads chat_text_bg_side_inset in whole pixels, added once per gap between rows.
 */
package app.chat.textbg

import appcontext.AppContextHolder
import com.wantalk.xiaoyan.R

internal object SideInsetGetter : Function0<Int> {
    override fun invoke(): Int = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.chat_text_bg_side_inset)
}
