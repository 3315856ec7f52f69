package event

import app.signal.AbstractSignalBus

/**
 * The page signal that tells of a login change: a ContentEvent of type 1 (logged in) or 2 (logged
 * out).
 */
class LoginEvent : AbstractSignalBus()
