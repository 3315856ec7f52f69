package app.duplex.model

import tts.InputType

/** A recognized (or typed) input: its text, where it came from and the extra parameters sent with it. */
data class RecognitionResult(val text: String, val inputType: InputType, val ext: String = "")
