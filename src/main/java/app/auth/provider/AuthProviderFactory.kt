/*
 * Always returns the same MessengerShareService object, never a new one.
 */
package app.auth.provider

import app.auth.AuthService

/** Hands out the app's messenger share service (AuthServiceHolder.getImpl). */
object AuthProviderFactory {
    @JvmStatic
    fun getAuthService(): AuthService = MessengerShareService
}
