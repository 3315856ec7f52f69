package app.model

/**
 * The server's answer on whether the signed-in account may use the app: status 1 refuses it, type 0
 * asks for another login, otherwise the watermark is the account's token for later requests.
 */
data class UserAuthModel(val status: Int, val type: Int, val watermark: String?)
