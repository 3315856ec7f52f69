/*
 * Concatenates old then new, keeping duplicates; a null old list returns newList.
 */
package app.list

class ConcatMerger<T> : ListMerger<T> {
    override fun merge(oldList: List<T>?, newList: List<T>): List<T> {
        return when {
            oldList != null -> oldList + newList
            else -> newList
        }
    }
}
