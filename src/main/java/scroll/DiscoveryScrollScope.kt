package scroll

/**
 * A discovery list as the refresh scheduler keeps it: one callback per list, added on create and
 * dropped with the scheduler's release.
 */
open class DiscoveryScrollScope
