package app.chat.history

import androidx.lifecycle.o_2
import com.baidu.searchbox.bdeventbus.BdEventBus
import app.content.BaseHolder
import app.content.BaseHolder.RefreshOptions

class ChatVisibilityHandler(
    private val fragment: ChatFragment
) : (BaseHolder) -> Unit {

    override fun invoke(holder: BaseHolder) {
        // Holders that are not RefreshOptions leave fragment.enabled unchanged.
        if (holder !is RefreshOptions) return
        if (holder.refresh) {
            o_2.a(fragment).b {
                // Null when the bot list is empty.
                val bot = fragment.getBotListModel().items.getOrNull(0)
                BubbleDataSource.savePreset(fragment.context, bot)
            }
        }
        // Posts only if enabled was already false. It is cleared either way.
        if (!fragment.enabled) {
            BdEventBus.default.post(ChatItemEmptyVisibilityEvent(true))
        }
        fragment.enabled = false
    }

}
