/*
 * Component state holding an integer status and a character profile, both defaulted so that a
 * no-argument instance is possible.
 */
package app.state2

import app.character.data.DiscoveryCharacterProfile
import component.ComponentState

data class CharacterItemState(val status:Int=0,
                              val initData: DiscoveryCharacterProfile = DiscoveryCharacterProfile()
) : ComponentState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CharacterItemState) return false
        if (status != other.status) return false
        if (initData != other.initData) return false
        return true
    }

    /**
     * Mixes both fields with the multiplier 31, consistent with equals comparing exactly those two
     * fields.
     */
    override fun hashCode(): Int = 31 * status + initData.hashCode()
}
