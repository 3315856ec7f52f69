/*
 * Declares the sealed ChatEvent root and the data-free singleton event ItemAlpha.
 */
package app.items

/**
 * Sealed, so a when over ChatEvent can be exhaustive without else.
 */
sealed class ChatEvent

object ItemAlpha : ChatEvent()
