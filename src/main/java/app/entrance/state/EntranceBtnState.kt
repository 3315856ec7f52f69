/*
 * Immutable entrance-button component state holding three integer codes, all defaulting to zero.
 */
package app.entrance.state

import component.ComponentState

internal data class EntranceBtnState(
    val status: Int = 0,
    val scanningStatus: Int = 0,
    val entranceType: Int = 0
) : ComponentState
