/*
 * Pairs an untyped value with a success flag. Only the two factories can build one, so a success
 * always holds the body string (possibly null) and a failure always holds a FailureResponse.
 */
package app.config3

/**
 * The answer of a request to the app's server ([HttpClient.request] without callbacks): on success
 * [value] is the body of the answer; otherwise it is a [FailureResponse].
 */
class ResponseResult private constructor(val value: Any?, val isSuccess: Boolean) {
    val isFailure: Boolean
        get() = !isSuccess

    /** A refused request: the server's errno (or the HTTP status, -1 when unreachable) and its message. */
    class FailureResponse(val code: Int, val message: String?) {
        /**
         * errorNo and errorMsg are aliases of code and message.
         */
        val errorNo: Int get() = code
        val errorMsg: String? get() = message
    }

    companion object {
        fun success(body: String?) = ResponseResult(body, true)

        fun failure(code: Int, message: String?) = ResponseResult(FailureResponse(code, message), false)
    }
}
