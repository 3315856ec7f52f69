/*
 * Passes the panel item at a fixed position to the panel's click callback.
 */
package app.share

class PanelItemClick(private val panel: ShareItemAdapter, private val position: Int) : () -> Unit {

    override fun invoke() {
        panel.onItemClick?.invoke(panel.panelItems[position])
    }
}
