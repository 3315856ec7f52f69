/*
 * Supplies a new, empty PanelItem on each call; TemplateList passes it to JsonUtils.parseList.
 */
package app.panel

object ItemFactory: () -> PanelItem {
    override fun invoke(): PanelItem {
        return PanelItem()
    }
}
