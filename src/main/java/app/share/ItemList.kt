package app.share

class ItemList<T> {
    var items = ArrayList<T>()
    var flags : Int = 0
    /**
     * selectedIndex, alpha and lastIndex all start at -1 until assigned.
     */
    var selectedIndex : Int = -1
    var alpha = -1.0f
    var lastIndex = -1
}
