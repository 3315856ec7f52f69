/*
 * Used as the adapter's lazy initializer; each call builds a new LoopingDataSource bound to the
 * given adapter.
 */
package app.groupchat.carousel

import app.player.event.CarouselItem
import ui.carousel.LoopingDataSource

internal class StateFactoryLambda(private val adapter: CarouselAdapter) : Function0<LoopingDataSource<CarouselItem>> {

    override fun invoke(): LoopingDataSource<CarouselItem> {
        return LoopingDataSource(adapter)
    }
}
