/*
 * Forwards a share panel's show request to startShareLoad. It passes the constructor's scope,
 * cached model ref, context and callback, followed by the request's own share type and callback.
 */
package app.character.share

import android.content.Context
import app.share.ShareContentHolder
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class SharePanelAction(
    private val scope: CoroutineScope,
    private val resultRef: Ref.ObjectRef<CharacterShareModel?>,
    private val context: Context,
    private val callback: ((ShareParams?) -> Unit)?
) : ShareContentHolder {
    override fun show(shareType: Int, callback: Function1<ShareParams?, Unit?>?) {
        startShareLoad(scope, resultRef, context, this.callback, shareType, callback)
    }
}
