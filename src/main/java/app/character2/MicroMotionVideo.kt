/*
 * Holds two video strings, empty by default, with a shared companion parser.
 */
package app.character2

import java.io.Serializable

class MicroMotionVideo : Serializable {
    var primary: String = ""
    var secondary: String = ""

    companion object {
        @JvmStatic
        val parser = MicroMotionVideoParser()
    }
}
