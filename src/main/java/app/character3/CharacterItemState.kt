/*
 * Component state pairing an integer status with a character profile, both with defaults.
 */
package app.character3

import app.character.model.CharacterProfile
import component.ComponentState

data class CharacterItemState(
    val status: Int = 0,
    val initData: CharacterProfile = CharacterProfile()
) : ComponentState
