/*
 * An ActionCallback whose primary and secondary actions both do nothing.
 */
package app.login.auth

import app.keys.ActionCallback

class EmptyLoginCallback : ActionCallback {
    override fun onPrimaryAction() {

    }

    override fun onSecondaryAction() {

    }
}
