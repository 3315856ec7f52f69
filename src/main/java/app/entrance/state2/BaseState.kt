/*
 * Roots a closed set of entrance intents; subclasses must share this package and module.
 */
package app.entrance.state2

import component.ComponentIntent

sealed class BaseState : ComponentIntent
