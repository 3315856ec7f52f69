/*
 * Immutable component state pairing an integer status with character data.
 */
package app.character.ui

import app.character.CharacterInfo
import component.ComponentState

data class CharacterItemState(
    val status: Int = 0,
    val initData: CharacterInfo = CharacterInfo()
) : ComponentState
