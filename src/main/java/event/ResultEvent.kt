/*
 * Carries a web form's result; isValid rejects an empty type or status.
 */
package event

/** A web form's submitted result ([type] of form, [status] of its submission); valid when both are given. */
class ResultEvent(val type: String, val status: String) {
    fun isValid(): Boolean = type.isNotEmpty() && status.isNotEmpty()
}
