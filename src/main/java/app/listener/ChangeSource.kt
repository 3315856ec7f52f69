/*
 * This is a contract only; removeAll detaches every listener added through addListener.
 */
package app.listener

/** A pair of values that listeners follow: each change is sent to every listener. */
interface ChangeSource {
    fun setAndNotify(first: Int, second: Int)

    fun addListener(listener: (Int, Int) -> Unit)

    fun removeAll()
}
