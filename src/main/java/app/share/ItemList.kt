package app.share

class ItemList<T> {
    var items = ArrayList<T>()
    var textColor : Int = 0
    /**
     * iconSize, textSize and iconBottomMargin all start at -1 until assigned.
     */
    var iconSize : Int = -1
    var textSize = -1.0f
    var iconBottomMargin = -1
}
