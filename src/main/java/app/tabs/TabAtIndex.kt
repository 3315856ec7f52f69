/*
 * Tab action pairing a tab id with an index; not a data class, so equality is by reference.
 */
package app.tabs

class TabAtIndex(tabId: String, val index: Int) : TabIdAction(tabId)
