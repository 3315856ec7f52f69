/*
 * Carries the result of an operation, and its defaults describe a failure with no model and no
 * error info.
 */
package state

import app.assistant.ErrorInfo

data class Response2(
    val success: Boolean = false,
    val model: Any? = null,
    val errorInfo: ErrorInfo? = null
) {
    /**
     * Prints under the name Response, so logs show that name rather than Response2.
     */
    override fun toString(): String {
        return "Response(isSuccess=$success, model=$model, errorInfo=$errorInfo)"
    }
}
