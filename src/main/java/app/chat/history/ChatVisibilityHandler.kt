/*
 * Handles a holder callback from the list: refresh holders save the adapter's first bot as a
 * preset, and a cleared enabled flag posts an empty-visibility event.
 */
package app.chat.history

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.baidu.searchbox.bdeventbus.BdEventBus
import app.content.BaseHolder
import app.content.RefreshOptions

class ChatVisibilityHandler(
    private val fragment: CharacterListFragment
) : (BaseHolder) -> Unit {

    override fun invoke(holder: BaseHolder) {
        if (holder !is RefreshOptions) return
        if (holder.refresh) {
            fragment.lifecycleScope.launch {
                // getOrNull gives null when the list is empty, and that null is passed on as the
                // preset.
                val bot = fragment.getAdapter().items.getOrNull(0)
                ChatPresetRepository.savePreset(fragment.requireContext(), bot)
            }
        }
        if (!fragment.enabled) {
            BdEventBus.default.post(ChatItemEmptyVisibilityEvent(true))
        }
        // Because the flag is cleared here, every later call posts the empty-visibility event.
        fragment.enabled = false
    }

}
