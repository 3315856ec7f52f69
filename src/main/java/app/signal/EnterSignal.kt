package app.signal

import app.event.BaseSignal

/**
 * No fields; identity comes only from the class used.
 */
class EnterSignal : BaseSignal()
