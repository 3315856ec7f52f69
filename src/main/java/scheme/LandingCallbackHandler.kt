/*
 * Splits incoming links by their path. A null entity is refused with false, an empty path falls
 * through to the parent dispatcher, and any other path goes to the subclass's handle, whose answer
 * is returned unchanged.
 */
package scheme

import android.content.Context
import com.baidu.searchbox.unitedscheme.CallbackHandler
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity
import jsdispatch.ChatJsDispatcher

/**
 * The group chat page's "chat" bridge: a link with a path ("chat/<path>?params=...") is a question
 * of the page that the bridge answers itself ([handle]); the page's chat actions (no path, params
 * {action, params}) go to the page's handlers as on the chat page's bridge.
 */
abstract class LandingCallbackHandler : ChatJsDispatcher() {

    abstract fun handle(entity: UnitedSchemeEntity, handler: CallbackHandler?): Boolean

    override fun invoke(context: Context?, entity: UnitedSchemeEntity?, handler: CallbackHandler?): Boolean {
        if (entity == null) return false
        if (entity.getPath(false).isEmpty()) {
            return super.invoke(context, entity, handler)
        }
        // The context is not passed on, so handle must work from the entity and the callback
        // alone.
        return handle(entity, handler)
    }
}
