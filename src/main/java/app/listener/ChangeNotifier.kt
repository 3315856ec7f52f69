/*
 * Keeps the latest pair of ints and pushes each new pair synchronously to every listener, in the
 * order they were added.
 */
package app.listener

class ChangeNotifier : ChangeSource {
    private val listeners = mutableListOf<(Int, Int) -> Unit>()
    private var lastFirst = 0
    private var lastSecond = 0

    override fun setAndNotify(first: Int, second: Int) {
        lastFirst = first
        lastSecond = second
        listeners.forEach { it.invoke(first, second) }
    }

    /**
     * Duplicates are kept, so a listener added twice runs twice per update.
     */
    override fun addListener(listener: (Int, Int) -> Unit) {
        listeners.add(listener)
    }

    override fun removeAll() {
        listeners.clear()
    }
}
