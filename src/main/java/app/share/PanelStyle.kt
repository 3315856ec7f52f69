/*
 * Only holders: every part is null until set, and the background's radius and padding use -1 for
 * unset, so 0 is a real value the panel must honour.
 */
package app.share

/** The look of a share panel (SharePanelView.setStyle): its outline, header and item grid. */
class PanelStyle {
    var outline: BackgroundStyle? = null
    var header: HeaderStyle? = null
    var item: ItemList<ShareItem>? = null
}

/** The panel's header: its title and close button. */
class HeaderStyle {
    var title: LabelInfo? = null
    var close: IconHolder? = null
}

/** The panel's background: the top corners' radius and the bottom padding, in pixels (negative: unset). */
class BackgroundStyle {
    var radius: Float = -1f
    var bottomPadding: Int = -1
}
