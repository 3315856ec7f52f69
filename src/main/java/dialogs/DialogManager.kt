/*
 * Builds and shows an AlertDialog from a ConfirmDialogConfig and stores the shown dialog back into
 * the config.
 */
package dialogs

import android.app.Activity
import android.app.AlertDialog
import app.keys.ConfirmDialogConfig

/**
 * Shows the app's confirm dialogs over an activity.
 */
object DialogManager {
    @JvmStatic
    fun show(config: ConfirmDialogConfig, activity: Activity) {
        // A finishing or destroyed activity cannot host a window, so nothing is shown and
        // config.dialog keeps its old value.
        if (activity.isFinishing || activity.isDestroyed) return
        // Cancel runs onPrimaryAction and confirm runs onSecondaryAction.
        config.dialog = AlertDialog.Builder(activity)
            .setTitle(config.title)
            .setMessage(config.message)
            .setNegativeButton(android.R.string.cancel) { _, _ -> config.callback?.onPrimaryAction() }
            .setPositiveButton(config.confirmText ?: activity.getString(android.R.string.ok)) { _, _ ->
                config.callback?.onSecondaryAction()
            }
            .show()
    }
}
