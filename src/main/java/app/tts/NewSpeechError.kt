package app.tts

/** Why a page's speech ended in an error (0 is none). */
class NewSpeechError(val errorCode: Int)
