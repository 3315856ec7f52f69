package app.signal

import app.event.BaseSignal

/**
 * Carries no state; receivers tell it apart by its class alone.
 */
class ActionSignal : BaseSignal()
