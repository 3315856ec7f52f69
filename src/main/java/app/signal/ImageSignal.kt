package app.signal

/**
 * Distinct AbstractSignalBus subtype without fields, matched by class alone.
 */
class ImageSignal : AbstractSignalBus()
