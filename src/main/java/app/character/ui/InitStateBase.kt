/*
 * Sealed root of these intent cases, so `when` can be exhaustive.
 */
package app.character.ui

import component.ComponentIntent

sealed class InitStateBase : ComponentIntent
