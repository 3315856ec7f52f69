/*
 * Ignores the old list, null or not, and returns newList itself.
 */
package app.list

class ReplaceWithNewMerger<T> : ListMerger<T> {
    override fun merge(oldList: List<T>?, newList: List<T>): List<T> {
        return newList
    }
}
