/*
 * Video carousel entry adding a background picture and an integer player state.
 */
package app.player.event

data class GroupChatCarouselCharacterVideoItem(
    override val character: CarouselItemBase,
    override val url: String,
    val bgPic: String = "",
    val playerState: Int = 0,
) : CarouselItem(character, url)
