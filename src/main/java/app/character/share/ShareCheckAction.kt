/*
 * Loads the share model through onEmpty only while the shared ref is still empty, and stores the
 * result back in the ref so later calls reuse it. A loading toast appears only when the ref starts
 * empty. A missing or unsupported model gives an error toast and a null callback. A supported
 * model is converted with toShareParams and passed on.
 */
package app.character.share

import android.content.Context
import app.image.ToastUtils
import kotlin.jvm.internal.Ref

suspend fun shareCheckAction(
    checkedRef: Ref.ObjectRef<CharacterShareModel?>,
    context: Context,
    onEmpty: suspend () -> CharacterShareModel?,
    checkCallback: Function1<ShareParams?, Unit>?,
) {
    var checked = checkedRef.element
    if (checked == null) {
        ToastUtils.showLoadingToast(
            context,
            2132214397,
            true
        )
    }
    checked = checkedRef.element
    if (checked == null) {
        checked = onEmpty()
        // Null is stored too, so a failed load leaves the ref empty and the next call tries
        // onEmpty again.
        checkedRef.element = checked
    }

    if (checked == null) {
        ToastUtils.showToast(
            context,
            2132214396,
            true
        )
        checkCallback?.invoke(null)
    } else if (!checked.isSupportShare) {
        if (checked.errmsg.isNullOrEmpty()) {
            ToastUtils.showToast(
                context,
                2132214396,
                true
            )
        } else {
            ToastUtils.showTextToast(
                context,
                checked.errmsg,
                true
            )
        }
        checkCallback?.invoke(null)
    } else {
        checkCallback?.invoke(toShareParams(checked))
    }
}
