package speechstate

import tts.InputType

/** Input of the chat itself (the page or the panel), not of the user. */
object ChatInput : InputType()
