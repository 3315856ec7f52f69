package speech

/**
 * The voice a speaker is registered with: who speaks ([character], the speaker id), at which pitch,
 * with which audio control and speed; [textControl] and [tex] go with a single utterance.
 */
data class SynthesisRequest(
    val character: String,
    val pitch: String,
    val audioControl: String,
    val speed: Int,
    val textControl: String = "",
    val tex: String = "",
)
