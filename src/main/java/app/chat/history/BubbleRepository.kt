/*
 * Loader that hands asynchronous loads to ModelLoader and offers a synchronous read of cached
 * bubble JSON through BubbleDataSource. Both are built from the same parser factory.
 */
package app.chat.history

import android.content.Context
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import app.net.api.Loader
import app.net.api.ModelLoader

/**
 * 气泡仓库
 */
class BubbleRepository(private val parser: () -> LastTimeParams) : Loader {

    private val dataSource = BubbleDataSource(parser = parser)

    private val loader = ModelLoader(parser = parser)

    override suspend fun load(context: Context, request: ConfigRequest): LoadResult {
        return loader.load(context, request)
    }

    /**
     * Passes on the parsed result only when its code is 0 and its state holds items. Any other
     * outcome becomes a new code 1 result with a null state.
     */
    fun loadOrEmpty(context: Context): LoadResult {
        val loadResult = dataSource.parseBubble()
        return if (loadResult.code == 0 &&
            loadResult.state != null &&
            loadResult.state!!.items.isNotEmpty()
        ) {
            loadResult
        } else {
            LoadResult(code = 1, state = null)
        }
    }
}
