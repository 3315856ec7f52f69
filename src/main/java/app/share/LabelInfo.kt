package app.share

class LabelInfo {
    var label : String = ""
    /**
     * Scale and position start at -1, and label starts empty, until set.
     */
    var scale : Float = -1.0f
    var position : Int = -1
}
