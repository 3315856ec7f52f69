package app.entrance

import ve.Action2

/**
 * Sealed, so a when over its subtypes can be exhaustive.
 */
sealed class EntranceStateBase:Action2
