/*
 * Puts new items the old list lacks before it: old [a,b], new [c,a] gives [c,a,b].
 */
package app.list

class PrependNewMerger<T> : ListMerger<T> {
    override fun merge(oldList: List<T>?, newList: List<T>): List<T> {
        if (oldList == null) {
            return newList
        }
        val uniqueNew = newList.filterNot { it in oldList }
        val result = ArrayList(uniqueNew)
        result.addAll(oldList)
        return result
    }
}
