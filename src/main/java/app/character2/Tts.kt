/*
 * Speech settings read from JSON; type defaults to 0 and strings to empty.
 */
package app.character2

import java.io.Serializable

class Tts : Serializable {
    var type: Int = 0
    var speakerId: String = ""
    var pitch: String = ""
    var audioCtrl: String = ""

    companion object {
        @JvmStatic
        val parser = TtsParser()
    }
}
