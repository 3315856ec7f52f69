/*
 * Declares an AbstractSignalBus subtype whose class body is absent entirely.
 */
package app.signal

class EnterSignal : AbstractSignalBus()
