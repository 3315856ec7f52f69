/*
 * Two nullable strings. toMap returns them under the keys text and renderOperate, nulls included.
 */
package prompt

/** What an identified item asks for: its text ("question" for a question) and the page's render operation (JSON text). */
class PromptDetail {
    var text: String? = null
    var renderOperate: String? = null

    fun toMap(): Map<String, Any?> = mapOf("text" to text, "renderOperate" to renderOperate)
}
