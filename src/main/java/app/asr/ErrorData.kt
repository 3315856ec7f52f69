package app.asr

import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType

/**
 * An error of the voice session: where it came from, its report code and its message. A fatal error
 * puts the session into its error state.
 */
data class ErrorData(val type: ErrorType, val code: String?, val message: String, val isFatal: Boolean = false)
