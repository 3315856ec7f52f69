/*
 * Adapts a plain lambda to ActionCallback so that the lambda runs only on the secondary action.
 * The primary action does nothing.
 */
package chat.actions

import app.keys.ActionCallback

class ActionWrapper(
    private val action: () -> Unit,
) : ActionCallback {
    override fun onSecondaryAction() {
        action()
    }

    override fun onPrimaryAction() {
    }
}
