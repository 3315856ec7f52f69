/*
 * Every call builds a fresh instance through its no-argument constructor and points its
 * onStateChanged at the ability's updateState.
 */
package ai.share

import viewmodel.ShareViewModel

/** Makes the share flow's view model; its state changes go to the flow's sheet. */
class ShareViewModelFactory(private val ability: ChatShareAbility) {
    fun getModel(type: Class<ShareViewModel>): ShareViewModel =
        type.getDeclaredConstructor().newInstance().apply { onStateChanged = { ability.updateState(it) } }
}
