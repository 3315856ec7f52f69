/*
 * Checks route() on BotMessage cards that hold carousel models. A carousel left with exactly one
 * usable media item is rewritten to a single-media layout and model. Carousels with several items,
 * and cards with another layout, keep their name and config. The card helper builds a BotMessage
 * with the given layout name and model.
 */
package discovery.carousel.template

import app.character.CarouselCharacterMedia
import app.character.CarouselCharacterMediaList
import app.character.data.DiscoveryCarouselCharacter
import app.character.data.DiscoveryMicroMotionCharacter
import app.obtevex.ObteVexGroupChat
import data.carousel.groupchat.GroupChatCarouselCharacterMedia
import discovery.groupchat.FullScreenMediaGroupChat
import discovery.groupchat.FullScreenMediaList
import model.BotMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CarouselTemplateRouterTest {

    private fun card(layout: String, model: Any) = BotMessage { null }.apply { name = layout; config = model }

    @Test
    fun carouselWithOneValidItemBecomesASingleMediaCard() {
        // The video entry has an empty URL, so only the image counts, and the group chat becomes
        // an image card with that image as its cover.
        val group = card("full_carousel_group_chat", FullScreenMediaGroupChat(mediaList = FullScreenMediaList(mutableListOf(
            GroupChatCarouselCharacterMedia(type = 1, imageUrl = "https://r/1.png"),
            GroupChatCarouselCharacterMedia(type = 2, videoUrl = "")))))
        group.route()
        assertEquals("android_image_group_chat", group.name)
        assertEquals("https://r/1.png", (group.config as ObteVexGroupChat).cover.imageUrl)

        val character = card("video_image_character", DiscoveryCarouselCharacter(carouselCharacterMediaList =
            CarouselCharacterMediaList(mutableListOf(CarouselCharacterMedia("video", "https://r/a.mp4", "https://r/a.png")))))
        // A single video turns the character into a common_character whose micro-motion video A is
        // that URL.
        character.route()
        assertEquals("common_character", character.name)
        assertEquals("https://r/a.mp4", (character.config as DiscoveryMicroMotionCharacter).microMotionVideoPlayerData.microMotionVideo.videoA)
    }

    @Test
    fun carouselWithSeveralItemsOrAnotherLayoutStaysAsItIs() {
        val model = DiscoveryCarouselCharacter(carouselCharacterMediaList = CarouselCharacterMediaList(mutableListOf(
            CarouselCharacterMedia("image", "https://r/1.png"), CarouselCharacterMedia("image", "https://r/2.png"))))
        val several = card("video_image_character", model)
        several.route()
        assertEquals("video_image_character", several.name)
        // assertSame shows the model is kept as the same instance, not rebuilt.
        assertSame(model, several.config)

        val other = card("common_character", model)
        other.route()
        assertEquals("common_character", other.name)
    }
}
