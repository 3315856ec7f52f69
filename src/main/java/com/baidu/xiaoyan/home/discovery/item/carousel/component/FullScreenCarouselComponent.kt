package com.baidu.xiaoyan.home.discovery.item.carousel.component

import android.view.View
import app.carousel2.CarouselCharacterDestroy
import app.carousel2.CarouselCharacterHorizontalUiState
import app.carousel2.CarouselCharacterState
import app.carousel2.HorizontalSelected
import app.carousel2.Init
import app.carousel2.Pause
import app.carousel2.PlayEnd
import app.carousel2.Resume
import app.carousel2.VerticalSelected
import app.carousel2.VerticalUnSelected
import ui.carousel.AdapterLoopUtils
import app.flow.model.FlowItemState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FullScreenCarouselComponent {

    /**
     * 把flowmodel.FlowItemState外层剥掉，然后传给下游
     */
    class MappingFlow(
        val source: Flow<Any>
    ) : Flow<Any> {

        class MappingCollector(
            val downstream: FlowCollector<Any>
        ) : FlowCollector<Any> {

            override suspend fun emit(value: Any) {
                // Every upstream value must be a FlowItemState, or the cast throws.
                val state = value as FlowItemState
                downstream.emit(state.extendState)
            }
        }

        override suspend fun collect(collector: FlowCollector<Any>) {
            source.collect(MappingCollector(collector))
        }
    }

    /**
     * 分发CarouselCharacterState
     */
    private class FlowCollectingLambda(
        val flow: Flow<Any>,
        val component: FullScreenCarouselComponent
    ) {

        suspend operator fun invoke(collector: FlowCollector<Any>) {
            flow.collect(StateDispatchCollector(collector, component))
        }

        private class StateDispatchCollector(
            val downstream: FlowCollector<Any>,
            val component: FullScreenCarouselComponent
        ) : FlowCollector<Any> {

            override suspend fun emit(value: Any) {
                val state = value as CarouselCharacterState
                when (state) {
                    is Init -> {
                        component.loadBackground(state.data.extendState)
                        component.adapter.itemStore().setItems(state.data.extendState)
                        // Items are set first so the jump runs on the new list; false jumps
                        // without animation.
                        component.viewPager22.setCurrentItem(AdapterLoopUtils.getLeadingOffset(component.adapter), false)
                        // With one item or none, swiping is off and the indicator is hidden.
                        component.viewPager22.setUserInputEnabled(state.data.extendState.size > 1)
                        component.indicatorView.visibility = if (state.data.extendState.size > 1) View.VISIBLE else View.GONE
                        component.indicatorView.setCount(state.data.extendState.size)
                    }
                    is Resume -> {
                        component.updateCurrentPlayState(3, true)
                        component.resetExposed()
                    }
                    is Pause -> {
                        component.updateCurrentPlayState(8, false)
                    }
                    is CarouselCharacterDestroy -> {
                        component.updateCurrentPlayState(10, false)
                    }
                    is VerticalSelected -> {
                        // Handled like Resume: playing state 3, and the exposure record starts
                        // over.
                        component.updateCurrentPlayState(3, true)
                        component.resetExposed()
                    }
                    is VerticalUnSelected -> {
                        component.updateCurrentPlayState(4, false)
                    }
                    is HorizontalSelected -> {
                        component.switchPlayback()
                        component.addCurrentToExposed()
                        // Read after switchPlayback, so it holds the page now shown.
                        component.otherIndex = component.viewPager22.currentItem
                    }
                    is PlayEnd -> {
                        component.enableCarouselScroll()
                    }
                }
                // Every state is passed on after its side effects, including types with no branch
                // above.
                downstream.emit(value)
            }
        }
    }

    private class ItemsStateCopier(val state: CarouselCharacterState) : (CarouselCharacterState) -> CarouselCharacterState {
        override fun invoke(input: CarouselCharacterState): CarouselCharacterState {
            // Ignores the input and rebuilds from the captured state, which must be a Resume or
            // the cast throws; only hasDragInHorizontal changes, set to true.
            return (state as Resume).copy(touchBehavior = state.touchBehavior.copy(hasDragInHorizontal = true))
        }

    }

    private class AltStateCopier(val state: CarouselCharacterState) : (CarouselCharacterState) -> CarouselCharacterState {
        override fun invoke(input: CarouselCharacterState): CarouselCharacterState {
            // Same rule as ItemsStateCopier, but the captured state must be a VerticalSelected.
            return (state as VerticalSelected).copy(touchBehavior = state.touchBehavior.copy(hasDragInHorizontal = true))
        }

    }

    private class FlowLoadingMapper(val component: FullScreenCarouselComponent) : (CarouselCharacterState) -> CarouselCharacterState {
        override fun invoke(input: CarouselCharacterState): CarouselCharacterState {
            // Always yields VerticalUnSelected, whatever the input type; only the input's
            // commonState is kept, and the other half comes from copyWithCurrentState(4, false),
            // the same arguments the VerticalUnSelected branch passes.
            return VerticalUnSelected(
                CarouselCharacterHorizontalUiState(
                    component.copyWithCurrentState(4, false),
                    input.data.commonState
                )
            )
        }

    }

}
