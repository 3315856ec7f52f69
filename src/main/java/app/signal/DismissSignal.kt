package app.signal

import app.event.BaseSignal

/**
 * Empty signal subclass; adds nothing to BaseSignal beyond its own type.
 */
class DismissSignal : BaseSignal()
