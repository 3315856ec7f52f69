package event

import app.signal.AbstractSignalBus

/**
 * The page signal that tells of a connection change: a ContentEvent of type 1 (connected) or 2
 * (not connected).
 */
class NetworkEvent : AbstractSignalBus()
