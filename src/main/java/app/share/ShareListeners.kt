/*
 * Each hook works on an item's view type, the same value a ShareItemCopy keeps from its original,
 * so a copied item reaches the host like the item it copies.
 */
package app.share

import app.auth.AuthParams

/** A host's hold on the panel's taps: [intercept] says whether it takes the item, then [onAction] does it. */
interface ShareActionListener {
    fun intercept(viewType: Int): Boolean

    fun onAction(viewType: Int)
}

/** A host's own statistics of the panel: its show and each item tapped. */
interface ShareLogListener {
    fun onShow()

    fun logItem(viewType: Int)
}

/** Fetches what an item shares when it is tapped ([callback] gets null when there is nothing to share). */
interface ShareContentHolder {
    fun requestAuth(viewType: Int, callback: (AuthParams?) -> Unit)
}
