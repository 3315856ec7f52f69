/*
 * Immutable state holding a character id, a data source and an integer status.
 */
package app.bgm2

import component.ComponentState

data class BgmState(val characterId: String = "",
                    val dataSource: String = "",
                    val status: Int = 0) : ComponentState
