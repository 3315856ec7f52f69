/*
 * Reads a stored JSON template from the key-value store, parses it into a bubble model and returns
 * LoadResult(0, state) on success or LoadResult(1) otherwise. load runs loadModel on the IO
 * dispatcher. The companion ModelStore owns the lazily created store and both writes and reads the
 * template and a character id, so loadModel only succeeds after saveModel has stored a template.
 */
package app.discovery

import android.content.Context
import app.character.model.CharacterProfile
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import app.net.api.Loader
import model.BotMessage
import model.BubbleJsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kvstore.KvStore
import kotlin.coroutines.resume

class ModelLoader(
    private val parser: () -> PageResult,
) : Loader {
    override suspend fun load(context: Context, request: ConfigRequest): LoadResult =
        withContext(Dispatchers.IO) {
            loadModel()
        }

    suspend fun loadModel(): LoadResult {
        val json = ModelStore.getTemplateModel()
        val result = if (!json.isNullOrBlank()) {
            val jsonObject = try {
                JSONObject(json)
            } catch (e: Throwable) {
                null
            }
            // Parse failures return at once, without switching to the main dispatcher
            if (jsonObject == null) {
                return LoadResult(1)
            }
            // The parser factory is called here only for its dataCreator; the state that receives
            // the parsed item comes from a separate call below.
            val parsedBubbleModel = BubbleJsonParser.parse(jsonObject, parser().dataCreator)
            if (parsedBubbleModel == null) {
                return LoadResult(1)
            }
            val state = parser()
            state.items.add(parsedBubbleModel)
            if (state.items.isEmpty()) {
                LoadResult(1)
            } else {
                LoadResult(0, state)
            }
        } else {
            LoadResult(1)
        }
        // Both successful and blank-template results are returned after switching to the main
        // dispatcher.
        return withContext(Dispatchers.Main) {
            result
        }
    }

    companion object ModelStore {
        /**
         * The store is created once, on first access, under a lock, through PrefsProvider's
         * invoke.
         */
        private val prefsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, PrefsProvider)

        val prefs: KvStore get() = prefsLazy.value

        fun getCharacterId(): String? = prefs.getString("local_discover_model_character_id", null)

        suspend fun getTemplateModel(): String? = suspendCancellableCoroutine { continuation ->
            continuation.resume(prefs.getString("local_tpl_model", null))
        }

        suspend fun saveModel(model: BotMessage) {
            withContext(Dispatchers.IO) {
                prefs.putString("local_tpl_model", model.toJson().toString())
                // Stores a null id when the config is not a CharacterProfile.
                prefs.putString("local_discover_model_character_id", (model.config as? CharacterProfile)?.characterId)
            }
        }
    }
}
