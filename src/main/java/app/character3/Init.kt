/*
 * ItemState case carrying a CharacterProfile; being a data class, it compares by value.
 */
package app.character3

import app.character.model.CharacterProfile

data class Init(val initData: CharacterProfile) : ItemState()
