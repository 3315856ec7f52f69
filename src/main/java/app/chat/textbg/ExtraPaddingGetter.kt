/*
 * Reads chat_text_bg_extra_padding in whole pixels, added once to the content height.
 */
package app.chat.textbg

import appcontext.AppContextHolder
import com.wantalk.xiaoyan.R

internal object ExtraPaddingGetter : Function0<Int> {
    override fun invoke(): Int = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.chat_text_bg_extra_padding)
}
