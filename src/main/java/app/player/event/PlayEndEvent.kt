/*
 * Play-end event; type is private yet still counts in equals, hashCode and toString.
 */
package app.player.event

data class PlayEndEvent(override val data: CarouselData, private val type: String) : CarouselItemBase2(data) {
    override fun toString(): String = "PlayEnd(data=$data, type=$type)"
}
