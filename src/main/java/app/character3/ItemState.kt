/*
 * Sealed ComponentIntent root, so a when over its cases can be exhaustive.
 */
package app.character3

import component.ComponentIntent

sealed class ItemState : ComponentIntent
