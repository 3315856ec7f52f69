package app.signal

import app.event.BaseSignal

/**
 * Fieldless signal; only its class separates it from the others.
 */
class KeyboardSignal : BaseSignal()
