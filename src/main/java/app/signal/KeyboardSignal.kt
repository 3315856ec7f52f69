/*
 * Defines a further AbstractSignalBus subtype with no body or members.
 */
package app.signal

class KeyboardSignal : AbstractSignalBus()
