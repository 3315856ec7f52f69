/*
 * Returns a new ProfileLoader on every invocation.
 */
package app.bus

import app.profile.loader.ProfileLoader

object ModelFactory : () -> ProfileLoader {
    override fun invoke(): ProfileLoader {
        return ProfileLoader()
    }
}
