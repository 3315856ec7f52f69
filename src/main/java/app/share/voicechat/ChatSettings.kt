/*
 * An event bus Action that passes each ShareEvent, together with the action, on to
 * ShareResourceProvider.dispatchEvent.
 */
package app.share.voicechat

import com.baidu.searchbox.bdeventbus.Action
import config.ShareEvent

/** Runs the share config's reload [action] on each ShareEvent. */
class ChatSettings(private val action: () -> Unit) : Action<ShareEvent> {
    override fun call(type: ShareEvent) = ShareResourceProvider.dispatchEvent(action, type)
}
