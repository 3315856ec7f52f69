/*
 * Collapses runs of equal consecutive items into one; [a,a,b,a] becomes [a,b,a].
 */
package app.list

class AdjacentDuplicateRemover<T> : ListTransformer<T> {
    override fun apply(oldList: List<T>): List<T> {
        var result = emptyList<T>()
        for (item in oldList) {
            if (result.lastOrNull() != item) {
                result = result + item
            }
        }
        return result
    }
}
