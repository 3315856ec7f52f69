/*
 * Vertical-unselect event; carries only CarouselData, with no touch behavior attached.
 */
package app.player.event

data class VerticalUnSelectedEvent(override val data: CarouselData) : CarouselItemBase2(data) {
    override fun toString(): String = "VerticalUnSelected(data=$data)"
}
