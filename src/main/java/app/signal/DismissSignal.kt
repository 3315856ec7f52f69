package app.signal

/**
 * Empty signal subclass; adds nothing to AbstractSignalBus beyond its own type.
 */
class DismissSignal : AbstractSignalBus()
