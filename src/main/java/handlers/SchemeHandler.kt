/*
 * Receives each scheme link opened from a push.
 */
package handlers

/** Told of each scheme link the app opened from a push. */
interface SchemeHandler {
    fun handle(scheme: String)
}
