/*
 * Unlike the object cases, carries a CharacterInfo; equality compares initData.
 */
package app.character.ui

import app.character.CharacterInfo

data class Init(val initData: CharacterInfo) : InitStateBase()
