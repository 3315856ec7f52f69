/*
 * Tab action that only carries a tab id, handed up to TabIdAction.
 */
package app.tabs

class TabSelect(tabId: String) : TabIdAction(tabId)
