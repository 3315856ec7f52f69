/*
 * Sealed root of the state types here, and every subclass is thereby a ComponentIntent.
 */
package app.state2

import component.ComponentIntent

sealed class BaseState : ComponentIntent
