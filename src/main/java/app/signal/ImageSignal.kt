package app.signal

/**
 * Distinct BaseSignal subtype without fields, matched by class alone.
 */
class ImageSignal : AbstractSignalBus()
