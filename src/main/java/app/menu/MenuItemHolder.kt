/*
 * Fills one menu row from a CommonMenuViewItem. The icon key picks a drawable from a fixed table,
 * and the label and click action are set. Text and divider colors follow the theme given at
 * construction, which never changes for this holder.
 */
package app.menu

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import util.ViewUtils

class MenuItemHolder(itemView: View, private val isDark: Boolean) : RecyclerView.ViewHolder(itemView) {

    // Maps a menu item's icon key to its drawable resource
    private val iconMap = mapOf(
        "shard" to R.drawable.icon_share,
        "clearContext" to R.drawable.icon_chat_session_clear,
        "switchBgm" to R.drawable.icon_switch_bgm,
        "themeSkin" to R.drawable.icon_switch_theme_skin,
        "shard_chat" to R.drawable.icon_share_chat,
        "shard_video" to R.drawable.icon_share_video,
        "create_agent" to R.drawable.icon_create_agent,
        "collect" to R.drawable.icon_collect,
        "collected" to R.drawable.icon_collected,
        "voice_speech_panel" to R.drawable.icon_playspeech,
        "text_chat_bg_setting" to R.drawable.icon_chat_bg_setting,
        "clearHistory" to R.drawable.icon_chat_session_clear
    )

    private val icon: ImageView = itemView.findViewById(R.id.common_menu_icon)
    private val text: TextView = itemView.findViewById(R.id.common_menu_text)
    private val divider: View = itemView.findViewById(R.id.common_menu_line)

    fun bind(menuItem: CommonMenuViewItem, isLastItem: Boolean) {
        // INVISIBLE rather than GONE keeps the divider's space in the layout on the last row.
        divider.visibility = if (isLastItem) View.INVISIBLE else View.VISIBLE

        // A key missing from the table yields 0, and that 0 is passed on to
        // ViewUtils.setImageResource unchanged.
        val iconRes = iconMap[menuItem.icon] ?: 0
        ViewUtils.setImageResource(icon, iconRes)

        text.text = menuItem.text
        
        // The listener is replaced on every bind, so a recycled row fires only the action of the
        // item it was last bound to; a null onClick makes the tap do nothing.
        itemView.setOnClickListener {
            menuItem.onClick?.invoke()
        }

        if (isDark) {
             ViewUtils.setTextColor(text, R.color.cu)
             ViewUtils.setBackgroundColor(divider, R.color.c6)
        } else {
             ViewUtils.setTextColor(text, R.color.c_102033)
             ViewUtils.setBackgroundColor(divider, R.color.cy)
        }
    }
}
