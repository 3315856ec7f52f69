/*
 * Holds one mutable, nullable extra text, which stays null until a caller assigns it.
 */
package query

/** What a query to a chat carries besides its text: the page's extra parameters ([extra], JSON text). */
class QueryParams {
    var extra: String? = null
}
