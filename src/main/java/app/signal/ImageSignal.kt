package app.signal

import app.event.BaseSignal

/**
 * Distinct BaseSignal subtype without fields, matched by class alone.
 */
class ImageSignal : BaseSignal()
