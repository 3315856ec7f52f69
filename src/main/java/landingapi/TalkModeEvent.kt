package landingapi

/** Posted when the chat page switches to (true) or from talking. */
class TalkModeEvent(val isTalk: Boolean)
