/*
 * Loads chat list data in two ways. The suspend call hands the request to a FeedBoxClient, while
 * fetchNonEmpty loads through a CardInfoRequest and keeps only results that hold items. Both
 * helpers are built from the same parser lambda given to the constructor.
 */
package app.chat.home

import android.content.Context
import app.feedbox.FeedBoxClient
import app.feedbox.FeedBoxLoader
import app.feedbox.FeedBoxRequest
import app.feedbox.FeedBoxResponse

class ChatListLoader(private val parser: () -> PagingClientState) : FeedBoxLoader {

    private val repository = CardInfoRequest(parser)
    private val fetcher = FeedBoxClient(parser)

    override suspend fun fetchChats(context: Context, request: FeedBoxRequest): FeedBoxResponse {
        return fetcher.fetch(context, request)
    }

    public fun fetchNonEmpty(context: Context): FeedBoxResponse {
        // Only a successful response with at least one item is returned; otherwise an error response
        return repository.load().takeIf {
            // This check expects a successful response's data to be a GroupPagingState, and the
            // cast throws for any other data type.
            it.code == 0 && it.data != null && (it.data as GroupPagingState).items.isNotEmpty()
        } ?: FeedBoxResponse(1, null)
    }
}
