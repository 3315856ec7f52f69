/*
 * Base for carousel entries pairing a character with a URL.
 */
package app.player.event

sealed class CarouselItem(
    open val character: CarouselItemBase,
    open val url: String
) {

}
