/*
 * Serializable voice and pose settings for a figure. Ids default to empty and optional tuning
 * values to null. Rich content holds its own speaker, pitch and audio control, all defaulting to
 * empty strings.
 */
package app.chat4

import java.io.Serializable

/**
 * The pose and voice settings of a character's figure.
 */
class PoseInfo : Serializable {
    var speakerId: String = ""
    var pitch: String? = null
    var audioControl: String? = null
    var ttsId: String = ""
    var type: Int = 0
    /** How long the figure waits before it speaks, in ms. */
    var playDelay: Int = 0
    var richContent: RichContent? = null

    /** The voice of the figure's rich content; empty fields keep the pose's values. */
    class RichContent : Serializable {
        var speakerId: String = ""
        var pitch: String = ""
        var audioControl: String = ""
    }
}
