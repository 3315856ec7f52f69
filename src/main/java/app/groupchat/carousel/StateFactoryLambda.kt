package app.groupchat.carousel

import ui.carousel.LoopingDataSource

internal class StateFactoryLambda(private val adapter: CarouselAdapter) : Function0<LoopingDataSource> {

    /**
     * Runs once, through the lazy state in CarouselAdapter, bound to that adapter.
     */
    override fun invoke(): LoopingDataSource {
        return LoopingDataSource(adapter)
    }
}
