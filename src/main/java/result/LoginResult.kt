/*
 * Callers test isSuccess before reading a value. A failure's value is untyped and may hold any
 * object or null.
 */
package result

/**
 * The outcome of a step: success carries the value handed to the next step, failure stops the chain.
 */
sealed class LoginResult<out T> {
    data class LoginSuccess<out T>(val value: T) : LoginResult<T>()

    data class LoginFailure<out T>(val value: Any?) : LoginResult<T>()

    val isSuccess: Boolean get() = this is LoginSuccess

}
