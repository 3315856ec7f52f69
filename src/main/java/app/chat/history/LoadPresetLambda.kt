/*
 * Acts as a suspend function that parses BubbleDataSource.defaultJson through its owner's
 * parseBubble; the scope argument goes unused.
 */
package app.chat.history

import app.net.api.LoadResult
import kotlinx.coroutines.CoroutineScope

internal class LoadPresetLambda(private val owner: BubbleDataSource) : suspend (CoroutineScope) -> LoadResult {

    override suspend fun invoke(scope: CoroutineScope): LoadResult {
        return owner.parseBubble(BubbleDataSource.defaultJson)
    }
}
