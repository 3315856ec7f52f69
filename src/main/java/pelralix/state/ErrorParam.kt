/*
 * Carries an error's type, code and message as a state parameter; toString quotes the message.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType

data class ErrorParam(
    val errorType: ErrorType,
    val errorCode: String,
    val errorMsg: String
) : StateParam {
    override fun toString(): String {
        return "ErrorParam(errorType=$errorType, errorCode=$errorCode, errorMsg='$errorMsg')"
    }
}
