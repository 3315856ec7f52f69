/*
 * Carries a background URL and a carousel character list, both empty by default, as
 * JSON-convertible data.
 */
package app.discovery.media

import data.carousel.groupchat.GroupChatCarouselCharacterInfo
import model.JsonConvertible

data class CarouselGroupChatBackgroundData(
    val backgroundUrl: String = "",
    val list: List<GroupChatCarouselCharacterInfo> = mutableListOf()) : JsonConvertible
