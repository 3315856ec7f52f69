/*
 * A blank share item whose view type is a settable position, initially -1.
 */
package app.share

class DefaultShareOption : ShareItem(null,"","") {
    override fun getViewType(): Int {
        return position
    }
    var position = -1
}
