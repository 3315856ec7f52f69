/*
 * Gives AbstractSignalBus a named subtype that overrides and adds nothing.
 */
package app.signal

class ActionSignal : AbstractSignalBus()
