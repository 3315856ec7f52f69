/*
 * Figure URL and md5 holder, parsed through its shared companion parser.
 */
package app.character2

import java.io.Serializable

class VisFigure : Serializable {
    var figureUrl: String = ""
    var md5: String = ""

    companion object {
        @JvmStatic
        val parser = VisFigureParser()
    }
}
