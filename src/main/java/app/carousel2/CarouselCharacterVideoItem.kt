/*
 * Video carousel entry: a url plus bgPic and playerState, both of which have defaults.
 */
package app.carousel2

data class CarouselCharacterVideoItem(
    override val url: String,
    val bgPic: String = "",
    val playerState: Int = 0,
) : CarouselCharacterItem(url)
