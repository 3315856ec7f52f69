/*
 * Holds top-bar state with light and night background colors read from app resources. bgColor is
 * fixed when the state is built. currentBgColor rechecks night mode on every call.
 */
package navigation.state

import androidx.core.content.ContextCompat
import com.baidu.searchbox.skin.NightModeHelper
import appcontext.AppContextHolder
import com.wantalk.xiaoyan.R

data class TopBarUiState(
    val isShow: Boolean = false,
    val bgLightColor: Int = ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_white),
    val bgNightColor: Int = ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_1B1B1B),
    val bgColor: Int = resolveBgColor(bgLightColor, bgNightColor),
    val leftBtn: NavIconState = BackNavState,
    val title: TitleState = TitleState()
) {
    // Picks the night or light background color for the current skin mode
    fun currentBgColor(): Int {
        return if (NightModeHelper.isNightMode()) bgNightColor else bgLightColor
    }

    companion object {
        /**
         * Runs only as the bgColor default. copy reuses the existing bgColor instead of calling
         * this again.
         */
        private fun resolveBgColor(bgLightColor: Int, bgNightColor: Int): Int {
            return if (NightModeHelper.isNightMode()) bgNightColor else bgLightColor
        }
    }
}
