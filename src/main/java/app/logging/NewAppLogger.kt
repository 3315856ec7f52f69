/*
 * Forwards each tagged message to a single InputModeBridge, always passing "new_app_logger" as the
 * first argument.
 */
package app.logging

import logger.InputModeBridge

object NewAppLogger {
    private val logger: InputModeBridge = InputModeBridge("new_app")

    fun log(tag: String, message: String) {
        logger.log("new_app_logger", tag, message)
    }
}
