package app.state2

import app.character.data.DiscoveryCharacterProfile

/**
 * The only state carrying data; as a data class, equality follows initData.
 */
data class InitState @JvmOverloads constructor(val initData: DiscoveryCharacterProfile)
    : BaseState() {
    // Reported under the short name "Init"
    override fun toString(): String = "Init(initData=$initData)"
}
