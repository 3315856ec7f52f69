/*
 * Holds mutable display settings for one bottom-bar element: selection, visibility, order and
 * layout. An element starts visible and enabled, with fixed-space width and left alignment.
 */
package app.toolbar.bottombar

import com.baidu.searchbox.unifiedtoolbar.base.AlignmentType
import com.baidu.searchbox.unifiedtoolbar.base.BottomBarElementID
import com.baidu.searchbox.unifiedtoolbar.base.FillWidthStyle

class BottomBarItemConfig(
    var elementId: BottomBarElementID
) {
    var selected: Boolean = false
    var visible: Boolean = true
    var enabled: Boolean = true
    var order: Int = 0
    var expanded: Boolean = false
    var pinned: Boolean = false
    var hidden: Boolean = false
    var fillWidthStyle: FillWidthStyle = FillWidthStyle.FixedSpace
    var alignment: AlignmentType = AlignmentType.LEFT
}
