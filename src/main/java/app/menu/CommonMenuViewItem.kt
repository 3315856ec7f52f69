/*
 * Holds one menu entry: an icon key, a label and an optional click action.
 */
package app.menu

data class CommonMenuViewItem(
    val icon: String,
    val text: String,
    val onClick: (() -> Unit)?
)
