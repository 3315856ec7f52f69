package app.params

/**
 * The send type of one duplex chat request (1 for a hosted, auto-continued turn), as the voice
 * session hands it to the request body.
 */
class IntegerParamsHolder(@JvmField val value: Int)
