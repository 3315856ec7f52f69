/*
 * Merges a current list with an incoming list using a merger chosen by an integer key. It then
 * passes the result through the registered transformers in the order they were added.
 */
package app.pipeline

import app.list.ConcatMerger
import app.list.ListMerger
import app.list.ListTransformer
import app.list.ReplaceWithNewMerger
import chat.flow.SuspendAwaiter

class StrategyPipeline : SuspendAwaiter() {
    private val strategies: MutableMap<Int, ListMerger> = mutableMapOf(
        1 to ReplaceWithNewMerger(),
        2 to ConcatMerger()
    )
    private val filters = mutableListOf<ListTransformer>()

    fun addFilter(strategy: ListTransformer) {
        filters.add(strategy)
    }

    /**
     * The cast is unchecked, so input of another shape fails only when process destructures it.
     */
    override fun compute(input: Any?): Any? =
        process(input as Pair<Int, Pair<List<*>, List<*>>>)

    /**
     * For example, key 2 concatenates the lists, while key 5 has no merger, so the incoming list
     * goes straight to the filters. A null merge result also keeps the incoming list.
     */
    fun process(input: Pair<Int, Pair<List<*>, List<*>>>): List<*> {
        val (lc, pair) = input
        val (current, incoming) = pair
        var acc = incoming
        val strategy = strategies[lc]

        if (strategy != null) {
            val result = strategy.merge(current, acc)
            if (result != null) acc = result
        }

        // apply custom external-defined processing strategies
        for (f in filters) {
            acc = f.apply(acc)
        }
        return acc
    }
}
