/*
 * Names another AbstractSignalBus subtype; its body declares no members.
 */
package app.signal

class CallSignal : AbstractSignalBus()
