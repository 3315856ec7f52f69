/*
 * Plays background music for one item in a flow list. A state flow of FlowItemState is mapped to
 * its extendState and deduplicated. It then passes through two collectors: status 1 only records
 * the character id and data source, while status 2 records them and asks BgmService to play if the
 * item is selected. Selection and lifecycle callbacks then play, stop or pause through the same
 * service. The resumed flag gates every play call, and the state pipeline is only observed once
 * onStart has run.
 */
package com.baidu.xiaoyan.home.discovery.item.bgm

import android.view.View
import androidx.lifecycle.lifecycleScope
import volume.VolumeManager
import bgm.BgmService
import app.bgm2.BgmState
import app.flow.model.FlowItemState
import app.flow.model.isSelected
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.pyramid.runtime.service.ServiceManager
import component.ComponentContext
import component.ComponentIntent
import component.ComponentState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import app.duplex.log.LogFacade

class BgmComponent(componentContext: ComponentContext) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    /**
     * Single state holder, returned by both getState and stateSource.
     */
    private var bgmState: MutableStateFlow<FlowItemState> = MutableStateFlow(
        FlowItemState(
            extendState = BgmState()
        )
    )

    fun getState(): MutableStateFlow<FlowItemState> {
        return bgmState
    }

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return bgmState
    }

    /**
     * A bare View, so the component draws nothing of its own.
     */
    private var rootView = View(componentContext.context)

    override fun getView(): View {
        return rootView
    }

    /**
     * characterId and dataSource are filled by the two collectors and read by logging and play;
     * resumed is set only in onPause and onResume.
     */
    private var characterId = ""
    private var dataSource = ""
    private var resumed = false

    /**
     * Emits only extendState, so distinctUntilChanged drops updates whose extendState is equal to
     * the previous one, even if other FlowItemState fields changed.
     */
    class DistinctFlow(private val upstream: Flow<FlowItemState>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            upstream.collect(DistinctFlowCollector(collector))
        }

        private class DistinctFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<FlowItemState> {
            override suspend fun emit(value: FlowItemState) {
                downstream.emit(value.extendState)
            }
        }
    }

    private class InitBgmCollector(private val downstream: FlowCollector<Any?>, private val component: BgmComponent) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Throws ClassCastException, ending the collection, if extendState is not a BgmState.
            value as BgmState
            // Status 1 remembers the source but does not start playback.
            if (value.status == 1) {
                component.characterId = value.characterId
                component.dataSource = value.dataSource
                LogFacade.getLogger().d(
                    "BgmComponent",
                    "initBgm characterId is ${component.characterId}, dataSource is ${component.dataSource}"
                )
            }
            downstream.emit(value)
        }
    }

    private class PlayBgmCollector(private val downstream: FlowCollector<Any?>, private val component: BgmComponent) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            value as BgmState
            if (value.status == 2) {
                component.characterId = value.characterId
                component.dataSource = value.dataSource
                // Unselected items only remember the source, so onSelected can play it later.
                if (component.isSelected) {
                    component.logState("initBgm+play")
                }
            }
            downstream.emit(value)
        }
    }

    override fun onStart() {
        super.onStart()
        // Chain order is dedup, then the init collector, then the play collector; each forwards
        // every value downstream.
        val distinctFlow = DistinctFlow(getState()).distinctUntilChanged()
        val initFlow = flow {
            distinctFlow.collect(InitBgmCollector(this, this@BgmComponent))
        }
        flow {
            initFlow.collect(PlayBgmCollector(this, this@BgmComponent))
        }.launchIn(lifecycleScope)

        // Collects the raw state a second time with no per-value action.
        getState().launchIn(lifecycleScope)
    }

    override fun intents(): Flow<ComponentIntent> {
        // merge with no arguments is an empty flow, so this component contributes no intents.
        return merge()
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return handleIntent(intent)
    }

    /**
     * Returns null for every intent.
     */
    private fun handleIntent(intent: ComponentIntent): FlowItemState? = null

    /** Logs the current bgm and starts playing it, but only while resumed. */
    fun logState(extraInfo: String) {
        // A call while paused does nothing; onResume plays again if the item is still selected.
        if (!resumed) {
            return
        }

        LogFacade.getLogger().d(
            "BgmComponent",
            "$extraInfo characterId is $characterId, dataSource " +
                "is $dataSource, volume is ${VolumeManager.currentVolume()}"
        )
        // If no service is returned, the call is skipped.
        ServiceManager.getService<BgmService>(BgmService.reference())?.play(
            dataSource,
            VolumeManager.currentVolume()
        )
    }

    override fun onSelected() {
        super.onSelected()
        logState("onSelected")
    }

    override fun onDeselected() {
        super.onDeselected()
        LogFacade.getLogger().d("BgmComponent", "onUnSelected characterId is $characterId, dataSource is $dataSource")
        // Stops regardless of whether the item is resumed.
        ServiceManager.getService<BgmService>(BgmService.reference())?.stop()
    }

    override fun onPause() {
        super.onPause()
        // Cleared before the selection check, so an unselected item also stops counting as
        // resumed.
        resumed = false
        if (!isSelected) {
            return
        }
        LogFacade.getLogger().d("BgmComponent", "onPause characterId is $characterId, dataSource is $dataSource")
        ServiceManager.getService<BgmService>(BgmService.reference())?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Set before the check, so a later onSelected on this item can play.
        resumed = true
        if (!isSelected) {
            return
        }
        logState("onResume")
    }
}
