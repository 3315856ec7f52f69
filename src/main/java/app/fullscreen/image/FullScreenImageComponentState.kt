/*
 * Holds one image URL as component state, empty unless given.
 */
package app.fullscreen.image

import component.ComponentState

data class FullScreenImageComponentState(
    val imageUrl: String = "",
) : ComponentState
