/*
 * Shows the hosting tip once: it stays enabled until onTipShown records it in preferences. Every
 * caller shares Holder's instance.
 */
package hostingtip

import com.baidu.xiaoyan.R
import preferences.AppPreferences

/**
 * The tip bubble next to the hosting ("auto-continue") button of the voice panel: shown once, for
 * [getTipDuration] milliseconds, the first time hosting can be used.
 */
class HostingTipService {

    /** True until the tip has been shown once. */
    fun isTipEnabled(): Boolean = !AppPreferences.getSharedPrefs().getBoolean(KEY_SHOWN, false)

    /** The tip's image (the same in a group chat). */
    fun getTipImageRes(isGroupChat: Boolean): Int? =
        R.drawable.chat_hosting_tip_first

    /**
     * The bubble stays up for three seconds.
     */
    fun getTipDuration(): Long = 3000L

    fun onTipShown() {
        // The flag is stored in preferences, so later launches also treat the tip as shown.
        AppPreferences.getSharedPrefs().putBoolean(KEY_SHOWN, true)
    }

    object Holder {
        private val service = HostingTipService()

        fun get(): HostingTipService = service
    }

    private companion object {
        const val KEY_SHOWN = "sp_hosting_tip_shown"
    }
}
