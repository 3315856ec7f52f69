package app.character3

import store.Action2

/**
 * Sealed, so a when over its subtypes can be exhaustive without an else branch.
 */
sealed class ItemState : Action2
