/*
 * Closed base for states that also serve as component intents.
 */
package state

import component.ComponentIntent

sealed class BaseState : ComponentIntent
