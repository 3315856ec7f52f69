package app.welcome

import app.component.ComponentAwareState
import app.store.DataStore

/**
 * This class adds no items or actions of its own; all come from KeepScreenOnTask.
 */
class DefaultWelcomeState(state: ComponentAwareState) : DataStore(state,
    items = KeepScreenOnTask.items(),
    actions = KeepScreenOnTask.actions())
