/*
 * Subclasses AbstractSignalBus without overriding or adding any members.
 */
package app.signal

class HideSignal : AbstractSignalBus()
