/*
 * Turns a JSON string into a LoadResult holding bubble data, and as a Loader runs its load on the
 * IO dispatcher through LoadPresetLambda. parseBubble uses the shared volatile defaultJson from
 * the companion unless given a string. Code 1 means nothing usable was produced, and code 0
 * carries the filled state. parser() is called once for the data creator and again for the state
 * that receives the parsed item.
 */
package app.chat.history

import android.content.Context
import kvstore.KvStore
import model.BubbleJsonParser
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import app.net.api.Loader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 气泡数据源
 */
class BubbleDataSource(private val parser: () -> LastTimeParams) : Loader {

    override suspend fun load(context: Context, request: ConfigRequest): LoadResult {
        return withContext(Dispatchers.IO, LoadPresetLambda(this@BubbleDataSource))
    }

    /**
     * Returns code 1 for null or blank text, for text that JSONObject rejects (runCatching
     * swallows the exception), or when BubbleJsonParser yields null. Otherwise it appends the item
     * to the state's items and returns code 0 with that state.
     */
    fun parseBubble(json: String? = defaultJson): LoadResult {
        if (json == null || json.isBlank()) {
            return LoadResult(1)
        }
        return kotlin.runCatching {
            JSONObject(json)
        }.getOrNull().let {
            if (it == null) {
                return@let LoadResult(1)
            } else {
                val data = BubbleJsonParser.parse(it, parser().dataCreator)
                if (data == null) {
                    return@let LoadResult(1)
                }
                val state = parser()
                state.run {
                    this.items.add(data)
                }
                val isEmpty = state.run {
                    items.isEmpty()
                }
                if (isEmpty) {
                    return@let LoadResult(code = 1)
                } else {
                    return@let LoadResult(code = 0, state = state)
                }
            }
        }
    }

    companion object {
        /**
         * The KvStore is built by PrefsFactory on first access, under a lock, and reused
         * afterwards through prefs.
         */
        val lazyHolder: Lazy<KvStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, PrefsFactory)

        val prefs: KvStore
            get() = lazyHolder.value

        /**
         * Volatile, so a value written on one thread is seen by parseBubble's default argument on
         * another.
         */
        @Volatile
        var defaultJson: String? = null
    }
}
