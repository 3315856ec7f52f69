package app.event

/** Asks the open chat page to clear its conversation (the host contract's clear()). */
object ChatEvent
