/*
 * An abstract CallbackHandler whose only state of its own is characterModel, which is null until
 * something sets it.
 */
package voice.scheme

import app.chat4.PelraLix
import com.baidu.searchbox.unitedscheme.CallbackHandler

/**
 * The answer channel of a chat link routed by the chat router: the chat-landing dispatcher hands it
 * the link's character ([characterModel]) instead of opening the chat itself, then calls it back.
 */
abstract class ChunkCache : CallbackHandler {
    var characterModel: PelraLix? = null
}
