package app.feature

import app.duplex.log.FeatureFlags
import app.duplex.log.FlagProvider

/** Holds the app's feature-flag provider (the resource download's debug walk, the speech manager's logs). */
object AppFeatureFlags {
    /** Set by whoever turns the flag on; off ([FeatureFlags.NOOP]) until then. */
    @JvmStatic
    var flagProvider: FlagProvider = FeatureFlags.NOOP
}
