/*
 * Turns a click on a share option into a toast explaining why sharing failed, then makes the panel
 * controller clickable again. isEnabled reports options as enabled exactly when the model does not
 * support sharing.
 */
package app.character.share

import android.content.Context
import app.image.ToastUtils
import app.share.ShareActionListener
import app.share.SharePanelController

class ShareActionHandler(
    private val state: CharacterShareModel,
    private val context: Context,
    private val item: SharePanelController
) : ShareActionListener {
    override fun onClick(option: Int) {
        // A null or empty errmsg falls back to a fixed string resource; otherwise errmsg itself is
        // shown as text.
        if (state.errmsg.isNullOrEmpty()) {
            ToastUtils.showToast(
                context,
                2132214396,
                true
            )
        } else {
            ToastUtils.showTextToast(
                context,
                state.errmsg,
                true
            )
        }
        item.setClickable(true)
    }

    override fun isEnabled(option: Int): Boolean {
        return !state.isSupportShare
    }
}
