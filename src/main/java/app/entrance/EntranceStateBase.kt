/*
 * Sealed root for entrance states, passed on as a ComponentIntent, so a `when` over its subclasses
 * can be exhaustive.
 */
package app.entrance

import component.ComponentIntent

sealed class EntranceStateBase:ComponentIntent
