package calveno

import factory.PlayerFactory
import player.AsrPlayer

/**
 * Every create call builds a fresh CalveNoController; nothing is cached.
 */
class DefaultPlayerFactory : PlayerFactory {
    override fun create(licenseKey: String, licenseFile: String): AsrPlayer =
        CalveNoController(licenseKey, licenseFile)
}
