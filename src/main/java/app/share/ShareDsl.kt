/*
 * Builder extensions for styling the share panel. Each one creates a fresh style object, runs the
 * caller's block on it and stores it in a field of the receiver, replacing any earlier value.
 * Nesting them starting from buildStyle fills a controller's PanelStyle tree.
 */
package app.share

fun HeaderStyle.buildFooter(close: IconHolder.() -> Unit) {
    this.close = IconHolder().apply(close)
}

fun PanelStyle.buildHeader(header: HeaderStyle.() -> Unit) {
    this.header = HeaderStyle().apply(header)
}

fun PanelStyle.buildItem(item: ItemList<ShareItem>.() -> Unit) {
    this.item = ItemList<ShareItem>().apply(item)
}

fun HeaderStyle.buildTitle(title: LabelInfo.() -> Unit) {
    this.title = LabelInfo().apply(title)
}

fun PanelStyle.buildOutline(outline: BackgroundStyle.() -> Unit) {
    this.outline = BackgroundStyle().apply(outline)
}

fun SharePanelController.buildStyle(style: PanelStyle.() -> Unit) {
    this.style = PanelStyle().apply(style)
}
