package app.signal

/**
 * A page signal told apart from the others by its class alone.
 */
class ChatSignal : AbstractSignalBus()
