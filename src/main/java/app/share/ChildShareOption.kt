package app.share

import android.graphics.drawable.Drawable

internal class ChildShareOption(presenter : SharePanelController,icon : Drawable?,title : String,value : String) : ShareItem(icon,title,value) {
    /**
     * Takes nextChildViewType before decrementing it, so later children get lower positions.
     */
    var position = presenter.nextChildViewType--

    override fun getViewType(): Int {
        return position
    }
}
