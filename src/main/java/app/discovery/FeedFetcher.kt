/*
 * Prefetches the feed box page for the current character and keeps the outcome in companion state
 * for later readers. fetchFeed clears the old result, builds a ConfigRequest from the character id
 * and server host, stores that request, then suspends on ModelLoader.load and stores its
 * LoadResult. FeedPageFactory gives the loader a PageResult whose layout factory turns each layout
 * into a BotMessage backed by a fresh CharacterProfile.
 */
package app.discovery

import android.content.Context
import app.character.model.CharacterProfile
import app.config.ServerHostConfig
import model.BotMessage
import model.ConfigModel
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import app.net.api.ModelLoader
import app.discovery.ModelLoader.ModelStore

class FeedFetcher {
    companion object {
        fun clearResult() {
            result = null
        }

        var result: LoadResult? = null

        /** The request of the last prefetch; the feed list reads its kept answer (FeedLoader). */
        var request: ConfigRequest? = null

        suspend fun fetchFeed(context: Context) {
            // Clearing first means readers see null rather than the previous answer while the load
            // is suspended.
            clearResult()
            val loader = ModelLoader(FeedPageFactory)
            val params = PageParams().apply {
                characterId = ModelStore.getCharacterId()
            }
            val request = ConfigRequest(
                path = "/api/xiaoyan/feed/box",
                method = 1,
                params = params,
                host = ServerHostConfig.getServerHost()
            )
            // Set before loading, so during the load request is already the new one while result
            // is still null.
            FeedFetcher.request = request
            result = loader.load(context, request)
        }
    }

    object FeedPageFactory : () -> PageResult {
        override fun invoke(): PageResult {
            return PageResult(LayoutFactory)
        }

        object LayoutFactory : (String) -> ConfigModel {
            /**
             * The layout string is ignored, so every layout gets the same model type.
             */
            override fun invoke(layout: String): ConfigModel = BotMessage(DefaultLayoutFactory)

            object DefaultLayoutFactory : () -> CharacterProfile {
                override fun invoke(): CharacterProfile = CharacterProfile()
            }
        }
    }
}
