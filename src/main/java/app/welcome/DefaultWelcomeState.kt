/*
 * Passes the given state plus KeepScreenOnTask's items and actions into DataStore's constructor.
 */
package app.welcome

import state.ComponentAwareState
import datastore.DataStore

class DefaultWelcomeState(state: ComponentAwareState) : DataStore(state,
    items = KeepScreenOnTask.items(),
    actions = KeepScreenOnTask.actions())
