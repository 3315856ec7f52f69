package signal

import app.signal.AbstractSignalBus

/**
 * A page signal of the scroll-up guide, told apart by its class alone.
 */
class GuideCancelSignal : AbstractSignalBus()
