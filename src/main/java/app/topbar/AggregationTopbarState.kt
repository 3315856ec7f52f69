/*
 * An immutable aggregation top bar state holding a status and a title, with value equality over
 * both fields. copyWith does not read the current values and builds a fresh instance from its
 * arguments.
 */
package app.topbar

import app.category.AggregationState

class AggregationTopbarState(
        val status: String = "idle",
        val title: String = ""
) : AggregationState {
    fun copyWith(status: String, title: String): AggregationTopbarState {
        return AggregationTopbarState(status, title)
    }

    override fun equals(other: Any?): Boolean = other === this ||
            other is AggregationTopbarState &&
            (status == other.status && title == other.title)

    /**
     * Uses the same two fields as equals, so equal states always hash alike.
     */
    override fun hashCode(): Int = 31 * status.hashCode() + title.hashCode()

    override fun toString(): String = "AggregationTopbarState(status=$status, title=$title)"
}
