package noderesult

import result.LoginResult

/**
 * Builds the results that launch nodes and requests return.
 */
object NodeResults {
    /** Success; the value goes on to the next node. */
    fun <T> success(value: T? = null): LoginResult<T?> = LoginResult.LoginSuccess(value)

    /** Failure with an error code or error object; the chain stops. */
    fun <T> failure(error: Any?): LoginResult<T> = LoginResult.LoginFailure(error)

    /** The node had nothing to do; the chain goes on with no value. */
    fun <T> skip(): LoginResult<T?> = LoginResult.LoginSuccess(null)

    /** The node did its work; the chain goes on with no value. */
    fun proceed(): LoginResult<Nothing?> = LoginResult.LoginSuccess(null)

    /** The node produced [value] for the next node. */
    fun <T> ready(value: T): LoginResult<T> = LoginResult.LoginSuccess(value)
}
