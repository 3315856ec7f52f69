/*
 * Turns the group's model-update and loading callbacks into IState values sent on coroutine
 * producer channels. Each observe method stores a lambda in a shared callback field and then
 * suspends until its channel closes, so a later call replaces the earlier lambda. Small
 * function-object classes wrap refreshing, intimacy component creation, view-stub lookup and
 * completion signalling.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.newapp.flow.ui.ComponentViewStub
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.discovery.item.intimacy.RoleIntimacyComponent
import component.ComponentContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import state.IState

internal open class BaseCharacterComponentGroup(dataContext: ComponentContext) :
    AbsCharacterComponentGroup(dataContext) {

    // Emits the current character info each time the model is updated, until the channel closes.
    suspend fun observeChannel(channel: ProducerScope<IState>) {
        // A null characterInfo sends nothing, so collectors only ever see loaded states that carry
        // data.
        modelUpdatedAction = {
            characterInfo?.let { channel.trySend(IState.LoadedState(it)) }
        }
        // Suspends the producer until the channel closes or is cancelled, then detaches the
        // callback.
        channel.awaitClose { modelUpdatedAction = null }
    }

    // Emits the init state each time loading starts, until the channel closes.
    suspend fun observeLoading(channel: ProducerScope<IState>) {
        loadingAction = {
            channel.trySend(IState.InitState)
        }
        channel.awaitClose { loadingAction = null }
    }

    private class RefreshAction(private val group: BaseCharacterComponentGroup) : () -> Unit {

        override fun invoke() = group.refresh()

    }

    private class IntimacyComponentFactory(private val data: ComponentContext) :
        () -> RoleIntimacyComponent {

        override fun invoke() = RoleIntimacyComponent(data)

    }

    private class PrimaryStubProvider2(private val group: BaseCharacterComponentGroup) :
        () -> ComponentViewStub? {

        /**
         * The lookup runs on every invoke against the current root view and yields null when the
         * id is absent.
         */
        override fun invoke() = group.getRootView().findViewById<ComponentViewStub>(R.id.component_user_growth)

    }

    private class SecondaryStubProvider2(private val group: BaseCharacterComponentGroup) :
        () -> ComponentViewStub? {

        override fun invoke() =
            group.getRootView().findViewById<ComponentViewStub>(R.id.component_character_info)

    }

    private class SendCompletedEventAction(private val channel: ProducerScope<IState>) : () -> Unit {

        override fun invoke() {
            // trySend never suspends, and on a closed channel it returns a failure instead of
            // throwing.
            channel.trySend(IState.CompletedState)
        }

    }

}
