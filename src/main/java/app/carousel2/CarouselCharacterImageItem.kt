/*
 * Image carousel entry: a url and an isPlaying flag that defaults to false.
 */
package app.carousel2

data class CarouselCharacterImageItem(
    override val url: String,
    val isPlaying: Boolean = false,
) : CarouselCharacterItem(url)
