/*
 * Turns the server's JSON answer to a message check into typed fields and also keeps the raw
 * fields.
 */
package status

import org.json.JSONObject

/**
 * The server's answer to a message check: [ban] 1 when the message breaks the rules, [status] 1 when
 * it may go to the page and 0 when not, [code] the check's own code (-1 when it gives none), and
 * every field of the answer in [extras] (e.g. "screen": the text shown instead).
 */
class MessageCheckResult(
    val code: Int,
    val ban: Int,
    val status: Int,
    val extras: Map<String, Any?>
) {
    companion object {
        /**
         * A null answer gives code -1, ban 0, status -1 and no extras. For example,
         * {"ban":1,"status":0,"screen":"x"} gives code -1, ban 1, status 0, and extras with all
         * three keys.
         */
        fun parse(data: JSONObject?): MessageCheckResult {
            val extras = HashMap<String, Any?>()
            // Every key is copied, code, ban and status included, so extras mirrors the whole
            // answer.
            data?.keys()?.forEach { key -> extras[key] = data.opt(key) }
            return MessageCheckResult(
                data?.optInt("code", -1) ?: -1,
                data?.optInt("ban") ?: 0,
                data?.optInt("status", -1) ?: -1,
                extras
            )
        }
    }
}
