/*
 * Holds one tab's id, name, optional background image URLs for selected, unselected and dark
 * states, and optional image size.
 */
package app.tab

data class NaTabInfo(override val tabId: String,
                     val tabName: String,
                     override val selectedBgUrl: String?,
                     override val unselectedBgUrl: String?,
                     override val darkSelectedBgUrl: String?,
                     override val darkUnselectedBgUrl: String?,
                     val bgUrlWidth: Int?,
                     val bgUrlHeight: Int?) : ImageTabInfo()
