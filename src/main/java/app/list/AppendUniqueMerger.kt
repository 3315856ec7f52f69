/*
 * Old [a,b] merged with new [b,c,c] gives [a,b,c,c]; a null old list returns newList itself.
 */
package app.list

class AppendUniqueMerger<T> : ListMerger<T> {
    override fun merge(oldList: List<T>?, newList: List<T>): List<T> {
        if (oldList == null) {
            return newList
        }
        val result = ArrayList(oldList)
        result.addAll(newList.filterNot { it in oldList })
        return result
    }
}
