/*
 * Three stateless singletons, so callers can compare modes by identity or with an exhaustive when.
 */
package app.input

/**
 * How the user talks to the character on the chat page: voice talk mode (none typed), the idle
 * text mode, or a voice message.
 */
sealed class InputType

object InputTypeNone : InputType()

object IdleMode : InputType()

object InputTypeVoice : InputType()
