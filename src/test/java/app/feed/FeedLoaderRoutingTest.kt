/*
 * Seeds FeedLoader's cachedResult with a page holding one carousel message that has a single
 * image, loads through a feed box request, and checks the message came back as an
 * android_image_character card with an ObteVexCharacter config. The loader's own fetch returns an
 * empty page, so an item at index 0 of the result can only have come from the cached page.
 */
package app.feed

import app.character.CarouselCharacterMedia
import app.character.CarouselCharacterMediaList
import app.character.data.DiscoveryCarouselCharacter
import app.character.data.ObteVexCharacter
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import model.BotMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.awaitOnMain

@RunWith(RobolectricTestRunner::class)
class FeedLoaderRoutingTest {

    @Test
    fun aLoadedPageHasItsSingleItemCarouselsTurnedIntoSingleCards() {
        val single = BotMessage { null }.apply {
            name = "video_image_character"; id = "1006"
            config = DiscoveryCarouselCharacter(carouselCharacterMediaList =
                CarouselCharacterMediaList(mutableListOf(CarouselCharacterMedia("image", "https://r/1006.png"))))
        }
        val page = FeedPage { null }.apply { items.add(single) }
        val loader = FeedLoader { FeedPage { null } }
        // A code of 0 with the seeded page is the state load starts from here.
        loader.cachedResult = LoadResult(0, page)

        // The request's FeedRequest has enabled set to true.
        val request = ConfigRequest("/api/xiaoyan/feed/box", params = FeedRequest().apply { enabled = true })
        val result = awaitOnMain { loader.load(RuntimeEnvironment.getApplication(), request) }

        val card = (result.state as FeedPage).items[0] as BotMessage
        assertEquals("android_image_character", card.name)
        assertTrue(card.config is ObteVexCharacter)
    }
}
