package app.signal

/**
 * Empty signal subclass; adds nothing to BaseSignal beyond its own type.
 */
class DismissSignal : AbstractSignalBus()
