package app.share

class LabelInfo {
    var label : String = ""
    /**
     * textSize and paddingStart start at -1, and label starts empty, until set.
     */
    var textSize : Float = -1.0f
    var paddingStart : Int = -1
}
