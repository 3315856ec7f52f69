/*
 * Another member-less AbstractSignalBus subtype, distinguishable only through its class.
 */
package app.signal

class FocusSignal : AbstractSignalBus()
