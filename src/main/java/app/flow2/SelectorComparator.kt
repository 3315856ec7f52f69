/*
 * Orders values by their selector results; null results sort first, non-Comparable results throw
 * ClassCastException.
 */
package app.flow2

class SelectorComparator(private val selector: (Any?) -> Any?) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues(selector(o1) as Comparable<*>?, selector(o2) as Comparable<*>?)
    }
}
