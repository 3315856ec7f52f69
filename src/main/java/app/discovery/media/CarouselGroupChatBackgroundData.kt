package app.discovery.media

import app.discovery.component.JsonConvertible

/**
 * The defaults let it be built empty. list is typed as a read-only List.
 */
data class CarouselGroupChatBackgroundData(
    val backgroundUrl: String = "",
    val list: List<Any> = mutableListOf()) : JsonConvertible
