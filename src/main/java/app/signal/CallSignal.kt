package app.signal

import app.event.BaseSignal

/**
 * Stateless marker signal; only its type distinguishes it from others.
 */
class CallSignal : BaseSignal()
