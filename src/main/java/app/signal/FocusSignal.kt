package app.signal

import app.event.BaseSignal

/**
 * A separate class so handlers can match this signal by type.
 */
class FocusSignal : BaseSignal()
