/*
 * Holds one DefaultPlayerFactory, created when the object is first used, and returns that same
 * instance to every caller.
 */
package player

import calveno.DefaultPlayerFactory
import pelralix.PlayerFactory

/** Hands out the voice session's player factory. */
object PlayerFactoryProvider {
    private val factory: PlayerFactory = DefaultPlayerFactory()

    @JvmStatic
    fun get(): PlayerFactory = factory
}
