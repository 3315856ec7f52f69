package app.tts

/** The voice a piece of speech is read with (SpeechParams and the group chat's per-character voices). */
interface BaseVoiceParams
