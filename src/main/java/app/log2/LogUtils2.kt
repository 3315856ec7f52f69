package app.log2

// Logging is disabled: these functions do nothing.

fun logVerbose(tag: String, msg: String) {
}

fun logDebug(tag: String, msg: String) {
}

fun logInfo(tag: String, msg: String) {
}

/**
 * Exceptions passed here are dropped and never rethrown.
 */
fun logException(e: Exception) {
}
