/*
 * Sealed base of all carousel entries; each subclass overrides url and adds its own fields.
 */
package app.carousel2

sealed class CarouselCharacterItem(open val url: String)
