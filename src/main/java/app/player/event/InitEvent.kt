/*
 * Wraps CarouselData as an init event; omitting data builds a new CarouselData.
 */
package app.player.event

data class InitEvent(override val data: CarouselData = CarouselData()) : CarouselItemBase2(data) {
    override fun toString(): String = "Init(data=$data)"
}
