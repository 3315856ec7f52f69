/*
 * Loads the chat-list preset JSON text and publishes it to BubbleDataSource.defaultJson. A string
 * saved in the key-value store comes first, and the bundled asset is the fallback. savePreset
 * writes a BotMessage's JSON under the same key, in the store it shares with BubbleDataSource.
 */
package app.chat.history

import android.content.Context
import model.BotMessage
import kvstore.KvStore
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object ChatPresetRepository {

    val prefs: KvStore
        get() = BubbleDataSource.prefs

    /**
     * Returns null when the asset cannot be opened or read, because runCatching turns the failure
     * into null.
     */
    suspend fun loadAssetPreset(context: Context): String? {
        return suspendCancellableCoroutine { continuation ->
            continuation.resume(runCatching {
                context.assets.open("preset/asset_chat_list_local_preset.json").use { input ->
                    val bytes = ByteArray(input.available())
                    input.read(bytes)
                    String(bytes)
                }
            }.getOrNull())
        }
    }

    suspend fun loadSavedPreset(): String? {
        return suspendCancellableCoroutine { continuation ->
            continuation.resume(prefs.getString("sp_chat_list_local_preset", null))
        }
    }

    suspend fun resolvePreset(context: Context) {
        val saved = loadSavedPreset()
        // A blank saved preset falls back to the bundled asset
        val preset = (if (saved == null || saved.isBlank()) null else saved) ?: loadAssetPreset(context)
        // Stays null when neither the store nor the asset gives text.
        BubbleDataSource.defaultJson = preset
    }

    suspend fun savePreset(context: Context, chatList: BotMessage?) {
        // A null chatList returns early and leaves the stored preset unchanged.
        val preset = chatList ?: return
        withContext(Dispatchers.IO) {
            prefs.putString("sp_chat_list_local_preset", preset.toJson().toString())
        }
    }

}
