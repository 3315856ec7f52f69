package provider

import com.baidu.searchbox.unitedscheme.SchemeConfig

/**
 * Hands out the app's links for pages opened from its sheets: the chat link of a character, which the
 * chat link dispatcher ("chat/landing") opens.
 */
class AppForegroundProvider private constructor() {

    fun chatScheme(characterId: String): String =
        SchemeConfig.getSchemeHead() + "://chat/landing?characterId=" + characterId

    companion object {
        private val INSTANCE = AppForegroundProvider()

        @JvmStatic
        fun get() = INSTANCE
    }
}
