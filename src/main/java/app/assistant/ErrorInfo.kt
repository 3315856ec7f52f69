/*
 * Error code and optional message passed to AssistantApi's onError callbacks.
 */
package app.assistant

data class ErrorInfo(
    val code: Int = 0,
    val msg: String? = null
)
