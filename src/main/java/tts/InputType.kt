/*
 * Marker types for where a chat input came from, compared by type or by identity. InputTypes is
 * open, so spoken input checks as InputTypes, while typed, picture, player and hosting inputs each
 * have their own type.
 */
package tts

/**
 * Where a chat input came from: typed ([TextInput]), spoken ([VoiceInput], [InputTypes]), a
 * picture ([ImageInput]) or the player ([PlayerTag]).
 */
abstract class InputType

/** Typed text; [VOICE] is typed text that takes the voice path (the speech controller). */
class TextInput private constructor(val name: String) : InputType() {
    /**
     * The constructor is private, so VOICE and TEXT are the only instances and can be compared
     * with ===.
     */
    companion object {
        @JvmField
        val VOICE = TextInput("voice")

        @JvmField
        val TEXT = TextInput("text")
    }
}

/** Spoken input. */
open class InputTypes : InputType()

/**
 * A subclass of InputTypes, so an "is InputTypes" check matches it too.
 */
object VoiceInput : InputTypes()

object ImageInput : InputType()

object PlayerTag : InputType()

/** Input sent by hosting (auto-continue) in the user's place. */
object HostingInputType : InputType()
