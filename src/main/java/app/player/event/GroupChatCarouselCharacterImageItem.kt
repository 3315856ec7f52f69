/*
 * Image carousel entry; isPlaying defaults to false when omitted.
 */
package app.player.event

data class GroupChatCarouselCharacterImageItem(
    override val character: CarouselItemBase,
    override val url: String,
    val isPlaying: Boolean = false,
) : CarouselItem(character, url)
