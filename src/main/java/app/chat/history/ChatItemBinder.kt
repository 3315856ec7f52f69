/*
 * Binds chat-history list rows to their message data, wiring click, long-click and empty-state
 * callbacks and reporting an impression event for each bind. dispatch picks a branch by the
 * concrete type of the template's view. Callers register listeners through the setters before rows
 * bind, since dispatch hands each view whichever listener is current at that moment. Long clicks
 * go through the companion's static thunk to a private handler, which forwards them to the
 * registered listener.
 */
package app.chat.history

import androidx.recyclerview.widget.RecyclerView
import app.dispatch.RequestDispatcher
import util.DensityUtils
import com.baidu.xiaoyan.home.chat.ChatItemEmptyView
import com.baidu.xiaoyan.home.chat.ChatItemOfficeView
import com.baidu.xiaoyan.home.chat.ChatItemView
import model.BotMessage
import model.ConfigModel
import stats.StatsReporter
import app.chat.ChatItemView2
import org.json.JSONObject
import android.view.View

class ChatItemBinder : RequestDispatcher {
    private var clickListener: ((BotMessage, Int) -> Unit)? = null
    private var longClickListener: ((View, BotMessage, Int) -> Unit)? = null
    private var emptyClickListener: (() -> Unit)? = null

    override fun dispatch(template: ChatItemView2, model: ConfigModel, position: Int) {
        val itemView = template.getView()
        // Rows whose model is not a BotMessage carrying a ChatListItem are skipped entirely, and
        // this includes the empty-state branch.
        val data = (model as? BotMessage)?.config as? ChatListItem ?: return
        when (itemView) {
            is ChatItemView -> {
                itemView.setData(model as BotMessage, position)
                // Only regular character rows get a long-click handler; the office row branch
                // below registers none.
                itemView.setOnLongClickListener(ItemLongClickListener(this, model, position))
                itemView.setOnClickListener(clickListener)
                val item = JSONObject()
                item.put("character_id", data.characterId)
                item.put("character_name", data.characterName)
                item.put("pos", position)
                // A positive unread count marks a red dot: 3 unread gives "1", while 0 or a
                // negative count gives "0".
                item.put("is_reddot", data.unreadMsgNum.takeIf { it > 0 }?.let { "1" } ?: "0")
                StatsReporter.report(page = "history_list", value = "character", ext = item)
            }

            is ChatItemOfficeView -> {
                itemView.setData(model as BotMessage, position)
                itemView.setOnClickListener(clickListener)
                val item = JSONObject()
                item.put("character_id", data.characterId)
                item.put("character_name", data.characterName)
                item.put("pos", position)
                item.put("is_reddot", data.unreadMsgNum.takeIf { it > 0 }?.let { "1" } ?: "0")
                StatsReporter.report(page = "history_list", value = "character", ext = item)
            }

            is ChatItemEmptyView -> {
                if (position == 1) {
                    // Posted so the list has been laid out and the list and first-row heights are
                    // real; only an empty view at position 1 is resized.
                    itemView.post { adjustEmptyViewHeight(itemView) }
                }
                itemView.onClickListener = emptyClickListener
                StatsReporter.report(page = "history_list", value = "gotodiscover")
            }
        }
    }

    fun setOnEmptyClickListener(onEmptyClickListener: () -> Unit) {
        emptyClickListener = onEmptyClickListener
    }

    fun setOnClickListener(onClickListener: (BotMessage, Int) -> Unit) {
        clickListener = onClickListener
    }

    fun setOnLongClickListener(onLongClickListener: (View, BotMessage, Int) -> Unit) {
        longClickListener = onLongClickListener
    }

    private fun dispatchLongClick(model: ConfigModel, position: Int, v: View): Boolean {
        longClickListener?.invoke(v, model as BotMessage, position)
        // Reports the event as consumed even when no long-click listener is registered.
        return true
    }

    // Stretches the empty view over the list height left below the first item, minus 56dp.
    private fun adjustEmptyViewHeight(view: View) {
        // A list refreshed before the posted task runs may have dropped the view: nothing to resize then.
        val parent = view.parent as? RecyclerView ?: return
        val height = parent.height
        val itemViewHeight = parent.findViewHolderForAdapterPosition(0)
            ?.itemView?.height ?: 0
        val params = view.layoutParams
        // For example, a 1000px list, 56dp at 3x density (168px) and a 200px first row give 632px.
        params.height = height - DensityUtils.dpToPx(56).toInt() - itemViewHeight
        view.layoutParams = params
    }

    companion object {
        /**
         * Static entry point that forwards to the private long-click handler of the given binder.
         */
        @JvmStatic
        fun longClickThunk(owner: ChatItemBinder, item: ConfigModel, position: Int, v: View): Boolean =
            owner.dispatchLongClick(item, position, v)
    }
}
