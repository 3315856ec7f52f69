/*
 * Pause event carrying CarouselData; toString prints it under a Pause label.
 */
package app.player.event

data class PauseEvent(override val data: CarouselData) : CarouselItemBase2(data) {
    override fun toString(): String = "Pause(data=$data)"
}
