package app.signal

import app.event.BaseSignal

/**
 * Holds no data; subclassing gives this signal a distinct type.
 */
class HideSignal : BaseSignal()
