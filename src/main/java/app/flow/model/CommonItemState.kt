/*
 * Default per-item UI state holding position, selection and scroll values.
 */
package app.flow.model

data class CommonItemState(
    val position: Int = -1,
    val lastSelectedPos: Int = -1,
    val isSelected: Boolean = false,
    var lastSelected: Boolean = false,
    val scrollState: Int = 0,
)
