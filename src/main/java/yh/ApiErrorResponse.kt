package yh

/** A share that did not go out: the error code, its text, the channel it was meant for and the kind of error. */
class ApiErrorResponse(val code: Int, val content: String?, val channelSource: String?, val errorType: Int)
